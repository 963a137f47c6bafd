/*
 * Read-only view of an Agile sprint: its id, title, owning board id, state, and an optional
 * sequence and start, end and completion values held as Long.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

public interface AgileSprint
{
    public enum State {FUTURE, ACTIVE, CLOSED};

    public long getId();

    public String getTitle();

    public long getAgileBoardId();

    public State getState();

    Optional<Long> getSequence();

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();

    Optional<Long> getCompleteDate();
}
