package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

public interface AgileSprint {

    /**
     * Lifecycle of a sprint; isFuture, isActive and isClosed each test for one of these values.
     */
    enum State {
        FUTURE,
        ACTIVE,
        CLOSED
    }

    /**
     * Sprint's id.
     */
    Long getId();

    /**
     * Sprint's Title
     */
    String getTitle();

    /**
     * Returns the board id related to the sprint, represented by this object.
     */
    Long getAgileBoardId();

    /**
     * Sprint's state of either Future, Active or Closed
     */
    State getState();

    /**
     * Ordered position of the Sprint in the provided list of Sprints, this object is retrieved from
     */
    Optional<Long> getSequence();

    /**
     * Date of the start of the sprint
     */
    Optional<Long> getStartDate();

    /**
     * The end date of the sprint
     */
    Optional<Long> getEndDate();

    /**
     * The completed date of the sprint
     */
    Optional<Long> getCompleteDate();

    /**
     * Shorthand for comparing getState() with a single State value, so at most one of the three
     * flags can be true.
     */
    boolean isFuture();

    boolean isActive();

    boolean isClosed();
}
