/*
 * Turns a resource's availability settings into a step-wise availability function measured per
 * day. A static daily value comes from the resource's weekly availability divided by the weekly
 * work days. Availability intervals filtered against step 0 become bound availabilities capped at
 * an irregular upper bound. If there is a right-open interval, the first one adds a filler over
 * steps 0 to that bound and replaces the static value used beyond it. The static create converts a
 * single interval and takes all its inputs as arguments.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.people.SchedulingAvailability;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.resources.BoundAvailability;
import com.alnono.roadmap.scheduling.data.resources.IStepWiseResourceAvailability;
import com.alnono.roadmap.scheduling.data.resources.StepWiseResourceAvailability;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IntegerInterval;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
class ResourceAvailabilityCreator {

    private final static Log LOGGER = Log.with(ResourceAvailabilityCreator.class);
    private final ITimeTransformer timeTransformer;
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    ResourceAvailabilityCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.timeTransformer = timeTransformer;
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    /**
     * Creates the step-wise availability of the given resource.
     *
     * @param resource     resource to create availability for
     * @return the availability function, absent if all time steps are disabled or no function could be created.
     */
    Optional<IStepWiseResourceAvailability> createAvailability(SchedulingResource resource) {
        LOGGER.debug("create availability function");
        // When the presence function disables every step, no availability is built and the
        // resource is never read.
        if (this.timeStepPresenceFunction.isAllDisabled()) {
            return Optional.absent();
        } else {
            float staticDailyAvailability = getStaticDailyAvailability(resource);
            final List<? extends SchedulingAvailability> filteredAvailabilities = getRelevantIntervals(resource);
            // The bound availabilities get the static value taken from the resource itself, before
            // the right-open interval can replace it below, so the filler over the irregular range
            // uses the resource's own value. For example, a weekly 40 over 5 work days gives 8 per
            // day for that range, while an open interval of 20 weekly sets 4 per day beyond it.
            List<BoundAvailability> boundAvailabilities = transformToBoundAvailabilities(filteredAvailabilities, staticDailyAvailability);

            // a right-open interval defines the base availability beyond the bound intervals
            final SchedulingAvailability firstRightOpenInterval = IntervalUtils.getFirstRightOpenInterval(filteredAvailabilities).orNull();
            if (firstRightOpenInterval != null) {
                staticDailyAvailability = (firstRightOpenInterval.getAvailability() == null ? 0f : firstRightOpenInterval.getAvailability().floatValue()) / this.timeStepPresenceFunction.getWeeklyWorkDays();
            }

            IStepWiseResourceAvailability availability = StepWiseResourceAvailability.createInstance(boundAvailabilities, staticDailyAvailability).orNull();
            // The factory's Optional is unwrapped and rewrapped only so the created function can
            // be logged.
            if (availability == null) {
                return Optional.absent();
            } else {
                LOGGER.debug("created availability function: %s", availability);
                return Optional.of(availability);
            }
        }
    }

    private float getStaticDailyAvailability(SchedulingResource resource) {
        // Without a resource-level value, the presence function's default daily hours are used
        // directly, not divided by work days.
        if (resource.getAvailability() == null) {
            return timeStepPresenceFunction.getDefaultDailyHours();
        } else {
        //  nullsafe and no more negatives
            return Math.max(0, resource.getAvailability().floatValue()) / this.timeStepPresenceFunction.getWeeklyWorkDays();
        }
    }

    private List<BoundAvailability> transformToBoundAvailabilities(List<? extends SchedulingAvailability> filteredAvailabilities, float staticDailyAvailability) {
        List<BoundAvailability> boundAvailabilities = Lists.newArrayList();
        // No intervals give an empty list, so the result rests on the static value alone.
        if (filteredAvailabilities.isEmpty()) {
            return boundAvailabilities;
        }
        // Open intervals have no end date, so this bound becomes their end; closed intervals are
        // clipped to it.
        final int irregularUpperBound = getUnregularFunctionUpperBound(filteredAvailabilities);
        for (SchedulingAvailability availability : filteredAvailabilities) {
            Optional<BoundAvailability> boundAvailability = create(availability, timeTransformer, timeStepPresenceFunction, irregularUpperBound);
            if (boundAvailability.isPresent()) {
                boundAvailabilities.add(boundAvailability.get());
            }
        }
        // with a right-open interval, the static daily availability fills the irregular range, unless its bound is negative
        SchedulingAvailability firstRightOpenInterval = IntervalUtils.getFirstRightOpenInterval(filteredAvailabilities).orNull();
        if (firstRightOpenInterval != null && irregularUpperBound >= 0) {
            BoundAvailability boundDefaultAvailability = new BoundAvailability(0, irregularUpperBound, staticDailyAvailability);
            boundAvailabilities.add(boundDefaultAvailability);
        }
        return boundAvailabilities;
    }

    /**
     * For example, with the highest-priority open interval starting at step 20 the candidate is
     * 19, which is combined with the latest closed end through RmUtils.getOptionalMax. With no
     * open interval the latest closed end is used, and Guava's get would throw if it were absent.
     */
    private int getUnregularFunctionUpperBound(List<? extends SchedulingAvailability> filteredAvailabilities) {
        final Optional<Integer> latestClosedIntervalEnd = IntervalUtils.getMaxClosedIntervalEnd(filteredAvailabilities, timeTransformer);
        final Integer highestPrioOpenIntervalStart = IntervalUtils.getHighestPrioOpenIntervalStart(filteredAvailabilities, timeTransformer).orNull();

        if (highestPrioOpenIntervalStart != null) {
            return RmUtils.getOptionalMax(highestPrioOpenIntervalStart - 1, latestClosedIntervalEnd);
        } else {
            //  no open interval, so the non-empty list holds at least one closed interval
            return latestClosedIntervalEnd.get();
        }
    }

    private List<? extends SchedulingAvailability> getRelevantIntervals(SchedulingResource resource) {
        final List<? extends SchedulingAvailability> availabilityIntervals = resource.getAvailabilityIntervals();
        return IntervalUtils.filterValidTimelyIntervals(availabilityIntervals, timeTransformer.getInstant(0));
    }

    /**
     * Converts one availability into a per-day BoundAvailability over its steps. It returns absent
     * when the weekly value is negative, when the interval starts after the bound, or when its
     * step interval is empty.
     */
    static Optional<BoundAvailability> create(SchedulingAvailability availability, ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction, @Nullable Integer upperBound) {
        Preconditions.checkNotNull(availability, "availability definition must not be null");
        // An interval needs either an end date or a bound, which guarantees getUpperBound never
        // unboxes a null bound for an interval without an end date.
        Preconditions.checkArgument((upperBound != null) || (availability.getEndDate() != null));
        LOGGER.debug("create bound availability for: %s", availability);

        Double weeklyAvailability = availability.getAvailability();
        // A missing weekly value counts as 0, so it yields a zero-availability range instead of
        // being dropped.
        if (weeklyAvailability == null) {
            weeklyAvailability = 0d;
        }
        if (weeklyAvailability < 0) {
            LOGGER.debug("no valid availability");
            return Optional.absent();
        }

        int startTimeStep = IntervalUtils.getNullSafeStartTime(availability, timeTransformer);
        // A start past the bound yields absent before any interval is built; for example, bound 19
        // with start 25.
        if (upperBound != null && upperBound < startTimeStep) {
            LOGGER.debug("cut by upper bound");
            return Optional.absent();
        }

        final IntegerInterval integerInterval = createIntegerInterval(availability, timeTransformer, upperBound);
        if (integerInterval.getLength() == 0) {
            LOGGER.debug("empty interval");
            return Optional.absent();
        }

        // For example, 30 per week over 5 work days gives 6.0 per day.
        final float dailyAvailability = weeklyAvailability.floatValue() / timeStepPresenceFunction.getWeeklyWorkDays();
        final BoundAvailability instance = new BoundAvailability(integerInterval, dailyAvailability);
        LOGGER.debug("created instance: %s", instance);
        return Optional.of(instance);
    }

    private static IntegerInterval createIntegerInterval(SchedulingAvailability availability, ITimeTransformer timeTransformer, @Nullable Integer upperBound) {
        final int lower = IntervalUtils.getNullSafeStartTime(availability, timeTransformer);
        final int upper = getUpperBound(availability, timeTransformer, upperBound);
        final IntegerInterval integerInterval = new IntegerInterval(lower, upper);
        return integerInterval;
    }

    private static int getUpperBound(SchedulingAvailability availability, ITimeTransformer timeTransformer, @Nullable Integer upperBound) {
        final Long endDate = availability.getEndDate();
        if (endDate == null) {
            // This is reached only with a non-null bound because of the precondition in create; a
            // null bound here would throw on unboxing.
            return upperBound;
        } else {
            final int endTimeStep = timeTransformer.getTimestep(endDate);
            if (upperBound == null) {
                return endTimeStep;
            }
            // A closed interval ending at step 30 under a bound of 19 ends at 19.
            return Math.min(upperBound, endTimeStep);
        }
    }
}
