/*
 * Returns the query factory and JDBC connection given at construction without changes, and
 * collects transaction listeners in the order they are added. This class never calls the listeners
 * itself; whatever code reads getListeners does that.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.querydsl.sql.SQLQueryFactory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * A host database connection with its query factory and the listeners of its transaction.
 */
public class DefaultJiraDatabaseConnection implements JiraDatabaseConnection
{
    private final SQLQueryFactory queryFactory;
    private final Connection connection;
    /**
     * Duplicates are kept, so a listener added twice is listed twice.
     */
    private final List<JiraDatabaseConnectionListener> listeners = new ArrayList<JiraDatabaseConnectionListener>();

    public DefaultJiraDatabaseConnection(final SQLQueryFactory queryFactory, final Connection connection)
    {
        this.queryFactory = queryFactory;
        this.connection = connection;
    }

    @Override
    public Connection getJdbcConnection()
    {
        return connection;
    }

    @Override
    public SQLQueryFactory query()
    {
        return queryFactory;
    }

    @Override
    public void addListener(final JiraDatabaseConnectionListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public List<JiraDatabaseConnectionListener> getListeners()
    {
        // Hands out the internal list itself, not a copy, so callers see later additions and can
        // change the list.
        return listeners;
    }
}
