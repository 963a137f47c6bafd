package com.atlassian.jpo.legacy.pkqdsl;

import com.google.common.base.Function;

import java.sql.Connection;

/**
 * Provides database connections. Callers should only use the connections for the duration of the callback passed to
 * <a>withConnection</a> or else the underlying resource will fail to be released.
 */
public interface ConnectionProvider
{
    /**
     * Each borrowed connection must be handed back through returnConnection. withConnection does
     * this pairing around the callback.
     */
    Connection borrowConnection();
    /**
     * The same borrow contract applies, with auto-commit on.
     */
    Connection borrowAutoCommitConnection();
    void returnConnection(Connection connection);

    /**
     * Provides a <b>Connection</b> for use in a callback.
     *
     * @param f Function to execute.
     * @param <T> Return type of function
     * @return Return value of function.
     */
    <T> T withConnection(Function<Connection, T> f);
}
