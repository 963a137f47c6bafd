/*
 * Schedule, possibly partial, of an item that is not split into activity sets and is worked on by
 * one or more groups. For each group it gives one single-group assignment, and for each stage the
 * slots used. It also gives the work done as an aggregated package, whether the item is completed,
 * its warnings and its release time.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.IIdentifiable;
import java.util.Map;
import java.util.Set;

/**
 * The (possibly partial) schedule of an unstructured item over one or more groups.
 */
public interface IUnstructuredItemSchedule extends IIdentifiable, ITemporarlyActive, IWorkAssignable {
    Set<IResourceGroup> getInvolvedResourceGroups();

    ISingleResourceGroupAssignment getWorkAssignmentsForGroup(IResourceGroup group);

    Map<IProcessingStage, Set<IWorkSlot>> getStageToWorkSlotsMap();

    /**
     * The work done by this schedule.
     */
    IAggregatedWorkPackage getAggregatedWorkPackage();

    Map<IResourceGroup, ISingleResourceGroupAssignment> getGroupAssignments();

    boolean isItemCompleted();

    Set<IScheduleWarning> getWarnings();

    int getReleaseTime();
}
