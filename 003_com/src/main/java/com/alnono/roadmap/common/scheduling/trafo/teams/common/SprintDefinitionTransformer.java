/*
 * Converts sprints into time-step intervals tagged with the sprint id, with no two intervals
 * overlapping. Sprints are filtered by ValidSprintPredicate, built from the step-0 instant, and
 * sorted by SprintComparator. The sorted list is then walked once: each start is clipped to one
 * past the previously accepted end, and sprints ending before that point are dropped.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.util.DefaultIdentifiableInterval;
import com.alnono.util.IdentifiableInterval;
import com.alnono.util.function.IntegerInterval;

import java.util.Collection;
import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
class SprintDefinitionTransformer {
    private static final Ordering<ISprint> SPRINT_ORDERING = Ordering.from(new SprintComparator());

    private final ITimeTransformer timeTransformer;
    private final ValidSprintPredicate validSprintPredicate;

    SprintDefinitionTransformer(ITimeTransformer timeTransformer) {
        this.timeTransformer = timeTransformer;
        this.validSprintPredicate = new ValidSprintPredicate(timeTransformer.getInstant(0));
    }

    List<IdentifiableInterval> transformSprints(Collection<ISprint> sprints) {
        Iterable<ISprint> validSprints = Iterables.filter(sprints, validSprintPredicate);
        ImmutableList<ISprint> sortedSprints = SPRINT_ORDERING.immutableSortedCopy(validSprints);

        return createValidSprintIntervals(sortedSprints);
    }

    private List<IdentifiableInterval> createValidSprintIntervals(ImmutableList<ISprint> sortedSprints) {
        // Starts at Integer.MIN_VALUE so the first sprint is never skipped and its start is never
        // clipped.
        int earliestNextStart = Integer.MIN_VALUE;
        List<IdentifiableInterval> validWorkSlots = Lists.newArrayList();
        for (ISprint validSprint : sortedSprints) {

            int endTimeStep = timeTransformer.getTimestep(validSprint.getEndDate());

            // skip sprints that end before the previously accepted sprint ended
            if (endTimeStep < earliestNextStart) {
                continue;
            }

            int startTimeStep = timeTransformer.getZeroInstantSafeTimestep(validSprint.getStartDate());
            // Example: after a sprint ending at step 9, earliestNextStart is 10. A sprint spanning
            // steps 8 to 15 becomes 10 to 15, while one spanning 5 to 9 was already skipped above.
            IntegerInterval interval = new IntegerInterval(Math.max(startTimeStep, earliestNextStart), endTimeStep);
            DefaultIdentifiableInterval namedInterval = new DefaultIdentifiableInterval(interval, validSprint.getId());
            validWorkSlots.add(namedInterval);
            earliestNextStart = endTimeStep + 1;
        }

        return validWorkSlots;
    }
}
