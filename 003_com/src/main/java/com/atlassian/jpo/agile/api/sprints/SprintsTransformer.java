/*
 * Converts between the agile plugin's Sprint and the plan-side AgileSprint, and between their two
 * State enums by matching constant names. Dates go to epoch milliseconds in one direction, and
 * absent optionals become nulls in the other.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.greenhopper.service.sprint.Sprint;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class SprintsTransformer {

    /**
     * Returns a raw Set that is really a HashSet of Sprint.State; a state name with no matching
     * Sprint.State constant makes valueOf throw IllegalArgumentException.
     */
    public static Set transformSprintStates(Set<AgileSprint.State> states) {
        return Sets.newHashSet(Iterables.transform(states, new Function<AgileSprint.State, Sprint.State>() {
            @Override
            public Sprint.State apply(AgileSprint.State state) {
                // The argument is an AgileSprint.State, so the more specific private overload is
                // chosen and yields a Sprint.State.
                return (Sprint.State) SprintsTransformer.transformSprintState(state);
            }
        }));
    }

    /**
     * Copies eagerly into a new list; a null element maps to a null AgileSprint rather than being
     * skipped.
     */
    public static List<AgileSprint> transformSprints(Collection gHSprints) {
        return Lists.newArrayList(Iterables.transform(gHSprints, new Function<Sprint, AgileSprint>() {
            @Override
            public AgileSprint apply(@Nullable Sprint input) {
                return SprintsTransformer.sprintToAgileSprint(input);
            }
        }));
    }

    /**
     * A null sprint returns null, and each null date stays null through dateTimeToLong.
     */
    public static AgileSprint sprintToAgileSprint(@Nullable Object sprintObject) {
        if (sprintObject == null) return null;

        Sprint input = (Sprint) sprintObject;
        return new DefaultAgileSprint.Builder()
                .id(input.getId())
                .title(input.getName())
                .agileBoardId(input.getRapidViewId())
                .state(transformSprintState(input.getState()))
                .sequence(input.getSequence())
                .startDate(dateTimeToLong(input.getStartDate()))
                .endDate(dateTimeToLong(input.getEndDate()))
                .completeDate(dateTimeToLong(input.getCompleteDate()))
                .build();
    }

    /**
     * Every absent optional (board id, sequence and dates) is passed to the builder as null.
     */
    public static Object agileSprintToSprint(AgileSprint agileSprint) {
        final Sprint.State state = (Sprint.State) transformSprintState(agileSprint.getState());
        return Sprint.builder()
                .id(agileSprint.getId())
                .name(agileSprint.getTitle())
                .rapidViewId(agileSprint.getAgileBoardId().orNull())
                .state(state)
                .sequence(agileSprint.getSequence().orNull())
                .startDate(agileSprint.getStartDate().orNull())
                .endDate(agileSprint.getEndDate().orNull())
                .completeDate(agileSprint.getCompleteDate().orNull())
                .build();
    }

    private static Long dateTimeToLong(@Nullable DateTime date) {
        if (date == null) return null;

        return date.getMillis();
    }

    /**
     * A null state throws NullPointerException. A name with no matching AgileSprint.State constant
     * throws IllegalArgumentException.
     */
    public static AgileSprint.State transformSprintState(Object state) {
        return AgileSprint.State.valueOf(state.toString());
    }

    /**
     * Private, so code outside this class always reaches the Object overload; inside, an
     * AgileSprint.State argument selects this one.
     */
    private static Object transformSprintState(AgileSprint.State state) {
        return Sprint.State.valueOf(state.toString());
    }
}
