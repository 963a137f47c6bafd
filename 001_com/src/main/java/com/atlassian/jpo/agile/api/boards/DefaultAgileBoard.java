/*
 * Stores a board's id, title, filter id and type once, at construction, and each getter returns
 * its field unchanged.
 */
package com.atlassian.jpo.agile.api.boards;

/**
 * Immutable AgileBoard value.
 */
public class DefaultAgileBoard implements AgileBoard
{
    private final long id;
    private final String title;
    /**
     * Boxed, so it can hold null, and the constructor passes it through without a check.
     */
    private final Long filterId;
    private final Type type;

    public DefaultAgileBoard(final long id, final String title, final Long filterId, final Type type)
    {
        this.id = id;
        this.title = title;
        this.filterId = filterId;
        this.type = type;
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public Long getFilterId()
    {
        return filterId;
    }

    @Override
    public Type getType()
    {
        return type;
    }
}
