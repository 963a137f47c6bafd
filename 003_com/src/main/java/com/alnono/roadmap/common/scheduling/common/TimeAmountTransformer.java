package com.alnono.roadmap.common.scheduling.common;

/**
 * Converts amounts of work given in the plan's planning unit into the work units of the scheduling.
 */
public interface TimeAmountTransformer {

    float getNormalizedWorkDemand(float workInPlanningUnit);
}
