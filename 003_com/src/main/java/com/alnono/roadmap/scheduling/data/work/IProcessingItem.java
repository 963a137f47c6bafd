package com.alnono.roadmap.scheduling.data.work;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.ISortable;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.util.IIdentifiable;

import java.util.List;

/**
 * joint work for all {@link IResourceType} for the order of the amount - need to be worked on / split into resource
 * types
 *
 */
public interface IProcessingItem extends TimePlanRestriction, IIdentifiable, IHasResourceTypes, ISortable {

    /**
     * ActivitySet returns ProcessingItemType.ActivitySet.
     */
    ProcessingItemType getProcessingItemType();

    /**
     * For ActivitySet, this is the aggregate of the direct demand and all stage task demands.
     */
    IAggregatedWorkPackage getWorkDemand();

    AssignmentRestriction getAssignmentRestriction();

    /**
     * only used for prioritization to select which order to use in the scheduling run<br>
     * a lower value means a higher priority
     */
    int getPriority();

    int getReleaseTime();

    /**
     * @return title, for syncing and test purposes only
     */
    Optional<String> getTitle();

    /**
     * ActivitySet creates exactly one activity for each stage listed here.
     */
    List<IProcessingStage> getSpecifiedStages();

    /**
     * Absent when this item has no work for the given stage.
     */
    Optional<IProcessingStageWorkPackage> getWorkPackageForStage(IProcessingStage stage);
}
