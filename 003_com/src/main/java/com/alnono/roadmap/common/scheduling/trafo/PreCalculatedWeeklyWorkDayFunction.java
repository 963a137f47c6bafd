/*
 * Answers whether a time step is a work day from a fixed seven-entry weekday pattern, taking step
 * 0 as the weekday of the given start date.
 */
package com.alnono.roadmap.common.scheduling.trafo;

import com.alnono.roadmap.common.data.entities.plans.WeekdayConfiguration;
import com.alnono.roadmap.scheduling.data.group.WeeklyWorkDayDefinition;

import org.joda.time.DateTime;

public class PreCalculatedWeeklyWorkDayFunction implements WeeklyWorkDayDefinition
{

    private final int workDaysPerWeek;
    private final int zeroDayOfWeek;
    private final boolean[] isWorkTimeStep;

    private PreCalculatedWeeklyWorkDayFunction( int workDaysPerWeek, int zeroDayOfWeek, boolean[] isWorkTimeStep )
    {
        this.workDaysPerWeek = workDaysPerWeek;
        this.zeroDayOfWeek = zeroDayOfWeek;
        this.isWorkTimeStep = isWorkTimeStep;
    }

    @Override
    public boolean isWorkTimeStep( int timeStep )
    {
        // zeroDayOfWeek shifts the step onto the Monday-first array. For example, a Wednesday
        // start gives 2, so step 5 maps to (2 + 5) % 7 = 0, Monday. Steps are expected to be
        // non-negative so the index stays within 0 to 6.
        return isWorkTimeStep[ ( zeroDayOfWeek + timeStep ) % 7 ];
    }

    @Override
    public int getWorkDaysPerWeek()
    {
        return workDaysPerWeek;
    }

    /**
     * Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday; subtracting 1 makes it an array
     * index. The work-day count is taken from the configuration and is not derived from the
     * boolean array.
     */
    public static PreCalculatedWeeklyWorkDayFunction init(DateTime dateTime, WeekdayConfiguration weekdayConfiguration){
        return new PreCalculatedWeeklyWorkDayFunction(weekdayConfiguration.getWorkingDaysCount(),
                dateTime.getDayOfWeek() - 1,
                weekdayConfiguration.getMondayStartingBooleans());
    }
}
