/*
 * Registry that also carries the connection borrowed by TransactionHandler.inDatabaseTransaction,
 * so actions can run SQL on it.
 */
package com.atlassian.jpo.common.transaction;

import java.sql.Connection;

public class ConnectionAwareRegistry extends Registry
{
    private final Connection connection;

    public ConnectionAwareRegistry(final Connection connection)
    {
        this.connection = connection;
    }

    public Connection getConnection()
    {
        return connection;
    }
}
