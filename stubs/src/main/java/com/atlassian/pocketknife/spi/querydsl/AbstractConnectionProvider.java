// Stand-in for the host's pocketknife base connection provider: primes each connection it hands out.
package com.atlassian.pocketknife.spi.querydsl;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Primes each connection from the subclass with auto-commit off, and returning a connection just
 * closes it.
 */
public abstract class AbstractConnectionProvider implements ConnectionProvider
{
    private final ConnectionPrimer connectionPrimer;

    protected AbstractConnectionProvider(ConnectionPrimer connectionPrimer)
    {
        this.connectionPrimer = connectionPrimer;
    }

    protected abstract Connection getConnectionImpl(boolean autoCommit);

    @Override
    public Connection borrowConnection()
    {
        return connectionPrimer.prime(getConnectionImpl(false));
    }

    @Override
    public void returnConnection(Connection connection)
    {
        try
        {
            connection.close();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Could not return the connection", e);
        }
    }
}
