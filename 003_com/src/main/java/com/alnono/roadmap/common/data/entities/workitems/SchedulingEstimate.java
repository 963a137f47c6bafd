/*
 * An estimate value as the scheduling reads it, in the plan's unit.
 */
package com.alnono.roadmap.common.data.entities.workitems;

public interface SchedulingEstimate {

    Double getEstimate();
}
