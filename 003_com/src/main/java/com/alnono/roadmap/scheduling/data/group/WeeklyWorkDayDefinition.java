package com.alnono.roadmap.scheduling.data.group;

/**
 * The working days of a week.
 */
public interface WeeklyWorkDayDefinition extends IsWorkTimeStep {
    int getWorkDaysPerWeek();
}
