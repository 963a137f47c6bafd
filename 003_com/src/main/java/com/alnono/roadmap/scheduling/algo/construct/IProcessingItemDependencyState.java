/*
 * Tracks, for processing items, the release times that follow from their transitive prerequisites,
 * and keeps them current as activity set and unstructured item schedules are reported through the
 * two update methods, so eligibility and open prerequisites reflect what has been scheduled so
 * far.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.google.common.base.Optional;
import java.util.Set;

/**
 * Release times of items from the transitive dependencies, updated as items are scheduled.
 */
interface IProcessingItemDependencyState {
    Optional<Integer> getReleaseTime(IProcessingItem item);

    boolean isEligible(IProcessingItem item);

    Set<IProcessingItem> getOpenTransitivePrerequisites(IProcessingItem item);

    void updateActivitySet(IActivitySetSchedule schedule);

    void updateUnstructuredItem(IUnstructuredItemSchedule schedule, IUnstructuredItem unstructuredItem,
            Optional<IUnstructuredItem> newUnstructuredItem);
}
