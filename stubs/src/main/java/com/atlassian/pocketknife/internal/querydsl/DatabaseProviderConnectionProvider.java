// Stand-in for the host's pocketknife connection provider: connections of the ActiveObjects database (inside an ActiveObjects transaction, that transaction's connection).
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.spi.querydsl.AbstractConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

import net.java.ao.DatabaseProvider;

public class DatabaseProviderConnectionProvider extends AbstractConnectionProvider
{
    private final DatabaseProvider databaseProvider;

    public DatabaseProviderConnectionProvider(DatabaseProvider databaseProvider, ConnectionPrimer connectionPrimer)
    {
        super(connectionPrimer);
        this.databaseProvider = databaseProvider;
    }

    @Override
    protected Connection getConnectionImpl(boolean autoCommit)
    {
        try
        {
            Connection connection = databaseProvider.getConnection();
            connection.setAutoCommit(autoCommit);
            return connection;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Could not get a database connection", e);
        }
    }
}
