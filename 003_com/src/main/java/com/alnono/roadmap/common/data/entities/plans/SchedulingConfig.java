/*
 * The plan settings the scheduling reads: sprint constraint, minimum load of unstructured epics,
 * resources per story, planning unit, threshold, sprint length, velocity, hours per day, working
 * weekdays, sync start, stage division and default estimates.
 */
package com.alnono.roadmap.common.data.entities.plans;

/**
 * The plan settings the scheduling reads.
 */
public interface SchedulingConfig {

    Boolean getHasSprintConstraint();

    Long getMinLoadUnstrEpics();

    Long getMaxResourcesPerStory();

    String getPlanningUnit();

    Integer getHeuristicThreshold();

    Integer getGlobalSprintLength();

    Double getGlobalDefaultVelocity();

    Double getHoursPerDay();

    WeekdayConfiguration getWeekdayConfiguration();

    Boolean getSyncStartEnabled();

    Boolean getStrictStageDivision();

    Double getDefaultStoryEstimate();

    Double getDefaultEpicEstimate();
}
