package com.atlassian.jpo.agile.api.boards;

/**
 * An Agile board: its id, title, the saved filter that selects its issues, and its kind.
 */
public interface AgileBoard
{
    enum Type
    {
        SCRUM,
        KANBAN
    }

    long getId();

    String getTitle();

    Long getFilterId();

    Type getType();
}
