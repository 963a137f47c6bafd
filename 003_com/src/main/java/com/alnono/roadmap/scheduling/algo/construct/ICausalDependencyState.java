package com.alnono.roadmap.scheduling.algo.construct;

import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import java.util.Set;

/**
 * When items may start because of their dependencies.
 */
interface ICausalDependencyState {
    void setFinishedItemWithSchedule(String itemId, IIntegerInterval interval);

    void setUnschedulableItem(String itemId);

    /**
     * Absent while a predecessor is open or once the item is done.
     */
    Optional<Integer> getCausalReleaseTime(String itemId);

    void updateCausalReleaseTime(String itemId, int releaseTime);

    Set<String> getOpenPredecessors(String itemId);

    Set<String> getTransitiveDependees(String itemId);
}
