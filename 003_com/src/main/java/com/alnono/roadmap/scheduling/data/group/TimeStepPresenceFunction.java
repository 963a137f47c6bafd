package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Preconditions;
import javax.annotation.concurrent.Immutable;

/**
 * Whether a time step is worked at all: a working day of the week that is no holiday. Also holds the default
 * weekly hours of a resource.
 */
@Immutable
public class TimeStepPresenceFunction implements IsWorkTimeStep {
    private final WeeklyWorkDayDefinition weeklyWorkDays;
    private final IsWorkTimeStep nonWorkingDays;
    private final float defaultWeeklyHours;

    public TimeStepPresenceFunction(WeeklyWorkDayDefinition weeklyWorkDays, IsWorkTimeStep nonWorkingDays,
            float defaultWeeklyHours) {
        this.weeklyWorkDays = Preconditions.checkNotNull(weeklyWorkDays);
        this.nonWorkingDays = Preconditions.checkNotNull(nonWorkingDays);
        this.defaultWeeklyHours = defaultWeeklyHours;
    }

    public boolean getAt(int timeStep) {
        return isWorkTimeStep(timeStep);
    }

    @Override
    public boolean isWorkTimeStep(int timeStep) {
        return weeklyWorkDays.isWorkTimeStep(timeStep) && nonWorkingDays.isWorkTimeStep(timeStep);
    }

    public int getWeeklyWorkDays() {
        return weeklyWorkDays.getWorkDaysPerWeek();
    }

    public float getDefaultWeeklyHours() {
        return defaultWeeklyHours;
    }

    /**
     * The default weekly hours spread over the working days, 0 without working days.
     */
    public float getDefaultDailyHours() {
        return isAllDisabled() ? 0 : defaultWeeklyHours / getWeeklyWorkDays();
    }

    /**
     * True if no day of the week is a working day.
     */
    public boolean isAllDisabled() {
        return getWeeklyWorkDays() <= 0;
    }

    @Override
    public String toString() {
        return "TimeStepPresenceFunction [workDaysPerWeek=" + getWeeklyWorkDays() + ", defaultWeeklyHours="
                + defaultWeeklyHours + "]";
    }
}
