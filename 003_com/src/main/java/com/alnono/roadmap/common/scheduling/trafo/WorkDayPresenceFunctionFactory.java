/*
 * Builds a presence function from a plan's configuration, falling back to Monday-to-Friday
 * weekdays and eight hours a day when either setting is null.
 */
package com.alnono.roadmap.common.scheduling.trafo;

import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.WeekdayConfiguration;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;

import java.util.Collections;

import org.joda.time.DateTime;

/**
 * Builds the working day function of a plan from its weekday configuration and hours per day.
 */
public class WorkDayPresenceFunctionFactory {

    private static final double DEFAULT_HOURS_PER_DAY = 8d;

    /**
     * Only the static factory method is meant to be used.
     */
    private WorkDayPresenceFunctionFactory() {
    }

    public static TimeStepPresenceFunction createForPlan(ITimeTransformer timeTransformer, SchedulingPlan plan) {
        SchedulingConfig config = plan.getPlanConfiguration();
        WeekdayConfiguration weekdays = config.getWeekdayConfiguration() == null ? WeekdayConfiguration.MON_TO_FRI
                : config.getWeekdayConfiguration();
        double hoursPerDay = config.getHoursPerDay() == null ? DEFAULT_HOURS_PER_DAY : config.getHoursPerDay();
        // The weekly pattern is anchored at the instant of time step 0, so weekday positions line
        // up with the time steps of the given transformer.
        PreCalculatedWeeklyWorkDayFunction weeklyWorkDays = PreCalculatedWeeklyWorkDayFunction.init(
                new DateTime(timeTransformer.getInstant(0)), weekdays);
        // the plan data holds no non-working days
        IsWorkingDayFunction nonWorkingDays = IsWorkingDayFunction.createInstance(timeTransformer,
                Collections.<SchedulingInterval>emptyList());
        // The third argument is hours per working week: hours per day times the configuration's
        // working days count. For example, 7.5 hours and five days give 37.5, narrowed to float.
        return new TimeStepPresenceFunction(weeklyWorkDays, nonWorkingDays,
                (float) (hoursPerDay * weekdays.getWorkingDaysCount()));
    }
}
