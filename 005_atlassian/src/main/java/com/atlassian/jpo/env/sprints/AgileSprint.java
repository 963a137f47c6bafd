/*
 * Read view of a sprint with an optional board, sequence and dates, a lifecycle state from State,
 * and an overlap check against another sprint.
 */
package com.atlassian.jpo.env.sprints;

import com.google.common.base.Optional;

public interface AgileSprint {

    long getId();

    String getTitle();

    Optional<Long> getAgileBoardId();

    State getState();

    Optional<Long> getSequence();

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();

    Optional<Long> getCompleteDate();

    boolean isOverlappingMoreThanOneDay(AgileSprint sprint);


    enum State {FUTURE, ACTIVE, CLOSED}
}
