package com.alnono.roadmap.common.data.entities.workitems;

/**
 * An estimate on a work item; the target is a stage or skill id, or null for the total.
 */
public interface IEstimate extends SchedulingEstimate {

    String getTargetId();
}
