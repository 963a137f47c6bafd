/*
 * Queries lists of scheduling intervals whose dates are instants and turns those instants into
 * integer time steps through an ITimeTransformer. filterValidTimelyIntervals keeps only intervals
 * that have a start and that neither end before the zero instant nor end before they start. Of the
 * other helpers, only getNullSafeStartTime and getNullSafeEarliestStartTimeStep cope with a
 * missing start. getMaxOpenInterval compares starts directly, so it needs intervals whose start is
 * set, as the filter ensures.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;

import java.util.List;

/**
 * Helpers on presence, absence and availability intervals. A null end date means open ended; among
 * open intervals the earlier in the list has the higher priority.
 */
class IntervalUtils {

    private IntervalUtils() {
    }

    /**
     * Keeps the intervals with a start that do not end before the given zero instant.
     */
    static <T extends SchedulingInterval> List<T> filterValidTimelyIntervals(List<? extends T> intervals, long zeroInstant) {
        List<T> filtered = Lists.newArrayList();
        // A null list gives an empty, mutable list, not null.
        if (intervals == null) {
            return filtered;
        }
        for (T interval : intervals) {
            if (interval.getStartDate() == null) {
                continue;
            }
            // Example with zero instant 100: start 50, end 120 is kept; end 90 is dropped; start
            // 130, end 120 is dropped. Any interval with a start and a null end is kept.
            if (interval.getEndDate() != null && (interval.getEndDate() < zeroInstant || interval.getEndDate() < interval.getStartDate())) {
                continue;
            }
            filtered.add(interval);
        }
        return filtered;
    }

    static <T extends SchedulingInterval> Optional<T> getFirstRightOpenInterval(List<? extends T> intervals) {
        // Returns the first interval in list order that has no end, which under the class rule is
        // the open interval with the highest priority. A null list throws.
        for (T interval : intervals) {
            if (interval.getEndDate() == null) {
                return Optional.of(interval);
            }
        }
        return Optional.absent();
    }

    static Optional<Integer> getHighestPrioOpenIntervalStart(List<? extends SchedulingInterval> intervals, ITimeTransformer timeTransformer) {
        Optional<? extends SchedulingInterval> open = getFirstRightOpenInterval(intervals);
        if (!open.isPresent()) {
            return Optional.absent();
        }
        // The start goes through getNullSafeStartTime, so a missing start gives time step 0.
        return Optional.of(getNullSafeStartTime(open.get(), timeTransformer));
    }

    static Optional<Integer> getMaxClosedIntervalEnd(List<? extends SchedulingInterval> intervals, ITimeTransformer timeTransformer) {
        // Null means no closed interval has been seen yet, so a list of only open intervals, or an
        // empty list, gives absent. Ends at steps 3 and 7 give 7. Ends use getTimestep, not the
        // zero-instant-safe variant used for starts.
        Integer max = null;
        for (SchedulingInterval interval : intervals) {
            if (interval.getEndDate() != null) {
                int end = timeTransformer.getTimestep(interval.getEndDate());
                max = max == null ? end : Math.max(max, end);
            }
        }
        return Optional.fromNullable(max);
    }

    /**
     * The open interval reaching furthest, that is the one starting earliest.
     */
    static <T extends SchedulingInterval> Optional<T> getMaxOpenInterval(List<? extends T> intervals) {
        T max = null;
        for (T interval : intervals) {
            // The strict less-than keeps the earliest interval in the list when several open
            // intervals share the same start.
            if (interval.getEndDate() == null && (max == null || interval.getStartDate() < max.getStartDate())) {
                max = interval;
            }
        }
        return Optional.fromNullable(max);
    }

    static int getNullSafeEarliestStartTimeStep(List<? extends SchedulingInterval> intervals, ITimeTransformer timeTransformer) {
        // An empty list returns 0 here; without this check the loop would leave Integer.MAX_VALUE.
        if (intervals.isEmpty()) {
            return 0;
        }
        int earliest = Integer.MAX_VALUE;
        for (SchedulingInterval interval : intervals) {
            // A missing start counts as step 0, so one interval without a start pulls the minimum
            // down to 0.
            earliest = Math.min(earliest, getNullSafeStartTime(interval, timeTransformer));
        }
        return earliest;
    }

    /**
     * A missing start or one before the zero instant gives time step 0.
     */
    static int getNullSafeStartTime(SchedulingInterval interval, ITimeTransformer timeTransformer) {
        if (interval.getStartDate() == null) {
            return 0;
        }
        return timeTransformer.getZeroInstantSafeTimestep(interval.getStartDate());
    }
}
