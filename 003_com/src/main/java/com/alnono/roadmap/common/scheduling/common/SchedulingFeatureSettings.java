package com.alnono.roadmap.common.scheduling.common;

/**
 * The feature switches the scheduling reads.
 */
public interface SchedulingFeatureSettings {

    /**
     * Returns whether the planning horizon of the scheduling is unlimited.
     */
    boolean isUnlimitedPlanningHorizonEnabled();
}
