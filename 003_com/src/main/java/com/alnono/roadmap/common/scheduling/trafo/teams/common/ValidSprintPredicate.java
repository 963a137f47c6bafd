package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.google.common.base.Predicate;
import com.alnono.roadmap.common.data.entities.people.ISprint;

import javax.annotation.Nullable;

/**
 * Accepts sprints with start and end that end after the zero instant and not before they start.
 */
class ValidSprintPredicate implements Predicate<ISprint> {

    private final long zeroInstant;

    ValidSprintPredicate(long zeroInstant) {
        this.zeroInstant = zeroInstant;
    }

    @Override
    public boolean apply(@Nullable ISprint sprint) {
        return sprint != null && sprint.getStartDate() != null && sprint.getEndDate() != null
                && sprint.getEndDate() >= zeroInstant && sprint.getEndDate() >= sprint.getStartDate();
    }
}
