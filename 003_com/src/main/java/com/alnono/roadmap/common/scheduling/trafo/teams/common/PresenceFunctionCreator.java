/*
 * Builds a discrete boolean function over time steps where true marks presence, from presence
 * intervals that all carry end dates. The function spans from the earliest presence start to the
 * latest presence end and starts all false. Each bounded presence is then set true, and afterwards
 * each filtered absence is cleared, so absence overrides presence.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.util.function.BoundDiscreteBooleanFunction;
import com.alnono.util.function.MutableBoundBooleanFunction;
import com.alnono.util.function.MutableBoundDiscreteBooleanFunction;

import java.util.List;

class PresenceFunctionCreator {

    private final ITimeTransformer timeTransformer;

    public PresenceFunctionCreator(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    BoundDiscreteBooleanFunction createPresenceFunction(List<? extends SchedulingInterval> boundedPresenceIntervals, List<? extends SchedulingInterval> absenceIntervals) {
        final List<? extends SchedulingInterval> filteredAbsenceIntervals = IntervalUtils.filterValidTimelyIntervals(absenceIntervals, timeTransformer.getInstant(0));

        final int start = IntervalUtils.getNullSafeEarliestStartTimeStep(boundedPresenceIntervals, timeTransformer);
        // The latest end is seeded with 0, so an empty presence list, or ends that convert below
        // 0, still give an end of at least 0.
        final int end = getNullSafeLatestEndTimeStep(boundedPresenceIntervals);

        final MutableBoundDiscreteBooleanFunction function = MutableBoundBooleanFunction.create(start, end, false);
        for (SchedulingInterval presenceInterval : boundedPresenceIntervals) {
            int presenceStart = IntervalUtils.getNullSafeStartTime(presenceInterval, timeTransformer);
            int presenceEnd = getEndTimeStep(presenceInterval);

            function.setIn(presenceStart, presenceEnd, true);
        }

        for (SchedulingInterval absence : filteredAbsenceIntervals) {
            int absenceStart = IntervalUtils.getNullSafeStartTime(absence, timeTransformer);
            // Unlike the start, the absence end is converted directly, with no null handling or
            // clamping.
            int absenceEnd = timeTransformer.getTimestep(absence.getEndDate());

            function.setIn(absenceStart, absenceEnd, false);
        }
        return function;
    }

    private int getNullSafeLatestEndTimeStep(List<? extends SchedulingInterval> presenceIntervals) {
        int latest = 0;
        for (SchedulingInterval presence : presenceIntervals) {
            int timeStep = getEndTimeStep(presence);
            latest = Math.max(latest, timeStep);
        }
        return latest;
    }

    private int getEndTimeStep(SchedulingInterval presenceInterval) {
        // The end date is unboxed to long, so a presence without an end date throws a
        // NullPointerException here.
        final long endDate = presenceInterval.getEndDate();
        return timeTransformer.getTimestep(endDate);
    }

}
