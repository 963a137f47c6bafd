package com.alnono.roadmap.common.data.entities.workitems;

/**
 * A work item read together with its current and original estimates.
 */
public interface IEstimationEnrichedWorkItem extends IWorkItem, SchedulingWorkItem {

    IEstimateBlock getCurrentEstimates();

    IEstimateBlock getOriginalEstimates();
}
