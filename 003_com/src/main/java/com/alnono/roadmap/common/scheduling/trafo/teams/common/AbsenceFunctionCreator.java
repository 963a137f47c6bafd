/*
 * Builds a discrete boolean function over time steps in which true marks a step where the resource
 * counts as absent. Absences are first filtered against the instant of step 0. An open-ended
 * presence then picks the layout: without it only the span covered by absences is built, starting
 * all false; with it the function runs from step 0 to just before that presence, starting all
 * true. Either path can return null.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.util.function.BoundDiscreteBooleanFunction;
import com.alnono.util.function.MutableBoundBooleanFunction;
import com.alnono.util.function.MutableBoundDiscreteBooleanFunction;

import java.util.List;

class AbsenceFunctionCreator {

    private final ITimeTransformer timeTransformer;

    public AbsenceFunctionCreator(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
    }

    BoundDiscreteBooleanFunction createAbsenceFunction(List<? extends SchedulingInterval> absences, List<? extends SchedulingInterval> filteredPresences, Optional<? extends SchedulingInterval> maxOpenPresenceFunction) {

        final List<? extends SchedulingInterval> filteredAbsenceIntervals = IntervalUtils.filterValidTimelyIntervals(absences, timeTransformer.getInstant(0));
        if (maxOpenPresenceFunction.isPresent()) {
            return createAbsenceWithOpenPresence(filteredAbsenceIntervals, filteredPresences, maxOpenPresenceFunction.get());
        } else if (filteredAbsenceIntervals.isEmpty()) {
            // No open presence and no absences give null rather than an all-false function, so
            // callers must handle null.
            return null;
        } else {
            // The bounds span only the absences; for example, absences starting at steps 3 and 8
            // and ending at steps 5 and 9 give bounds 3 and 9, and the steps between the two
            // absences stay false.
            final int functionStart = getNullSafeEarliestStartTimeStepNotEmptyAbsences(filteredAbsenceIntervals);
            final int functionEnd = getNullSafeLatestEndTimeStepNotEmptyAbsences(filteredAbsenceIntervals);

            final MutableBoundDiscreteBooleanFunction function = MutableBoundBooleanFunction.create(functionStart, functionEnd, false);
            for (SchedulingInterval absenceInterval : filteredAbsenceIntervals) {
                int absenceStart = getSafeStartTimeStep(absenceInterval);
                int absenceEnd = getEndStartTimeStep(absenceInterval);

                function.setIn(absenceStart, absenceEnd, true);
            }
            return function;
        }
    }

    private MutableBoundDiscreteBooleanFunction createAbsenceWithOpenPresence(List<? extends SchedulingInterval> filteredAbsenceIntervals, List<? extends SchedulingInterval> filteredPresences, SchedulingInterval unboundedPresence) {

        final int functionEnd = getNullSafeLatestEndTimeStep(filteredAbsenceIntervals, unboundedPresence);
        // With no absences and an open presence starting at step 0, the end is -1 and no function
        // is built.
        if (functionEnd < 0) {
            return null;
        } else {
            // Starting true means every step before the open presence counts as absent unless a
            // bounded presence below clears it.
            final MutableBoundDiscreteBooleanFunction function = MutableBoundBooleanFunction.create(0, functionEnd, true);

            for (SchedulingInterval presence : filteredPresences) {
                int presenceStart = IntervalUtils.getNullSafeStartTime(presence, timeTransformer);
                int presenceEnd = getNullSafeEnd(presence, functionEnd);

                function.setIn(presenceStart, presenceEnd, false);
            }

            // Absences are applied after presences, so an absence overlapping a presence wins.
            for (SchedulingInterval absenceInterval : filteredAbsenceIntervals) {
                int absenceStart = getSafeStartTimeStep(absenceInterval);
                int absenceEnd = getEndStartTimeStep(absenceInterval);

                function.setIn(absenceStart, absenceEnd, true);
            }
            return function;
        }
    }

    /**
     * Presences without an end date run to the function end; dated ones are clipped to it, so an
     * end at step 15 with function end 9 gives 9.
     */
    private int getNullSafeEnd(SchedulingInterval presence, int functionEnd) {
        final Long endDate = presence.getEndDate();
        if (endDate == null) {
            return functionEnd;
        } else {
            final int endDateTimeStep = timeTransformer.getTimestep(endDate);
            return Math.min(endDateTimeStep, functionEnd);
        }
    }

    /**
     * Starts before the instant of step 0 are clamped to step 0 rather than converted by the time
     * transformer; the end below is clamped the same way.
     */
    private int getSafeStartTimeStep(SchedulingInterval interval) {
        long startMs = interval.getStartDate();
        if (timeTransformer.getInstant(0) > startMs) {
            return 0;
        }
        int start = timeTransformer.getTimestep(startMs);
        return start;
    }

    private int getEndStartTimeStep(SchedulingInterval interval) {
        long endMs = interval.getEndDate();
        if (timeTransformer.getInstant(0) > endMs) {
            return 0;
        }
        int start = timeTransformer.getTimestep(endMs);
        return start;
    }

    /**
     * The result is the later of the last absence end and the step just before the open presence
     * starts; for example, absences ending at step 5 and an open presence from step 10 give 9.
     */
    private int getNullSafeLatestEndTimeStep(List<? extends SchedulingInterval> absenceIntervals, SchedulingInterval maxOpenPresenceFunction) {
        if (absenceIntervals.isEmpty()) {
            return IntervalUtils.getNullSafeStartTime(maxOpenPresenceFunction, timeTransformer) - 1;
        }
        int latestEnd = -1;
        for (SchedulingInterval interval : absenceIntervals) {
            latestEnd = Math.max(latestEnd, getEndStartTimeStep(interval));
        }

        latestEnd = Math.max(latestEnd, IntervalUtils.getNullSafeStartTime(maxOpenPresenceFunction, timeTransformer) - 1);
        return latestEnd;
    }

    private int getNullSafeLatestEndTimeStepNotEmptyAbsences(List<? extends SchedulingInterval> intervals) {
        int latestEnd = -1;
        for (SchedulingInterval interval : intervals) {
            latestEnd = Math.max(latestEnd, getEndStartTimeStep(interval));
        }
        return latestEnd;
    }

    private int getNullSafeEarliestStartTimeStepNotEmptyAbsences(List<? extends SchedulingInterval> intervals) {
        // Seeded with Integer.MAX_VALUE; the only caller passes a non-empty list, so the seed is
        // always replaced.
        int earliestStart = Integer.MAX_VALUE;
        for (SchedulingInterval interval : intervals) {
            earliestStart = Math.min(earliestStart, getSafeStartTimeStep(interval));
        }
        return earliestStart;
    }
}
