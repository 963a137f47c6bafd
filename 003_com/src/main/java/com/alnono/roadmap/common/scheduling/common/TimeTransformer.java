package com.alnono.roadmap.common.scheduling.common;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IterationStartType;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;

import javax.annotation.concurrent.Immutable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Days;
import org.joda.time.Interval;

/**
 * One time step is one calendar day; time step 0 is the day of the zero instant. Work units are
 * hours for time based plans (days are converted with the plan's hours per day) and points for
 * story point plans.
 */
@Immutable
public class TimeTransformer implements ITimeTransformer {

    private static final double DEFAULT_HOURS_PER_DAY = 8d;

    private final DateTime zeroDay;
    private final PlanningUnit planningUnit;
    private final double hoursPerDay;

    public TimeTransformer(DateTime zeroDay, PlanningUnit planningUnit, double hoursPerDay) {
        this.zeroDay = zeroDay.withTimeAtStartOfDay();
        this.planningUnit = planningUnit;
        this.hoursPerDay = hoursPerDay;
    }

    @Override
    public int getTimestep(long instant) {
        return Days.daysBetween(zeroDay.toLocalDate(), new DateTime(instant, zeroDay.getZone()).toLocalDate()).getDays();
    }

    @Override
    public long getInstant(int timeStep) {
        return zeroDay.plusDays(timeStep).getMillis();
    }

    @Override
    public boolean isBeforeZeroInstant(long instant) {
        return instant < zeroDay.getMillis();
    }

    @Override
    public int getZeroInstantSafeTimestep(long instant) {
        return isBeforeZeroInstant(instant) ? 0 : getTimestep(instant);
    }

    @Override
    public int getDurationInDays(long duration) {
        return (int) (duration / DateTimeConstants.MILLIS_PER_DAY);
    }

    @Override
    public int getNextTimeStep(IterationStartType iterationStartType) {
        // the first time step from 0 on that falls on the iteration start day
        return (DateTimeConstants.MONDAY + 7 - zeroDay.getDayOfWeek()) % 7;
    }

    @Override
    public PlanningUnit getPlanningUnit() {
        return planningUnit;
    }

    @Override
    public float getNormalizedWorkDemand(float workInPlanningUnit) {
        return planningUnit == PlanningUnit.DAYS ? (float) (workInPlanningUnit * hoursPerDay) : workInPlanningUnit;
    }

    @Override
    public float getWorkInPlanningUnit(double workUnits) {
        return (float) (planningUnit == PlanningUnit.DAYS ? workUnits / hoursPerDay : workUnits);
    }

    @Override
    public Interval transformInterval(IIntegerInterval interval) {
        // the end step is inclusive, the interval end is the start of the following day
        return new Interval(getInstant(interval.getStart()), getInstant(interval.getEnd() + 1));
    }

    @Override
    public Optional<IIntegerInterval> tryTransformUpperLimitOptionalInterval(SchedulingInterval interval) {
        if (interval.getStartDate() == null) {
            return Optional.absent();
        }
        int start = getZeroInstantSafeTimestep(interval.getStartDate());
        // without an end the interval covers its start day
        int end = interval.getEndDate() == null ? getTimestep(interval.getStartDate()) : getTimestep(interval.getEndDate());
        if (end < start) {
            return Optional.absent();
        }
        return Optional.<IIntegerInterval>of(new IntegerInterval(start, end));
    }

    /**
     * The schedule of a plan starts today.
     */
    public static TimeTransformer createFromPlan(SchedulingPlan plan) {
        SchedulingConfig config = plan.getPlanConfiguration();
        Double hoursPerDay = config.getHoursPerDay();
        return new TimeTransformer(new DateTime(), PlanningUnit.from(config.getPlanningUnit()),
                hoursPerDay == null || hoursPerDay <= 0 ? DEFAULT_HOURS_PER_DAY : hoursPerDay);
    }
}
