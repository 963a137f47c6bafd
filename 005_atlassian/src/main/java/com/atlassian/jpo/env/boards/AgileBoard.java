/*
 * Read-only view of a board: numeric id, name, SCRUM or KANBAN type, and whether it uses story
 * points.
 */
package com.atlassian.jpo.env.boards;

public interface AgileBoard {

    long getId();

    String getName();

    Type getType();

    boolean isUsingStoryPoints();

    public enum Type {
        SCRUM, KANBAN
    }
}
