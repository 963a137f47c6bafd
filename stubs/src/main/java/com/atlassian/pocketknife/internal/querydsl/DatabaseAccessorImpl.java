// Stand-in for the host's pocketknife 2 database accessor: one borrowed connection per call, committed when the callback returns and rolled back when it throws, with a querydsl 4 factory on that connection.
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.DatabaseAccessor;
import com.atlassian.pocketknife.api.querydsl.DatabaseConnection;
import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLQueryFactory;
import com.querydsl.sql.SQLTemplatesRegistry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.function.Function;

import javax.inject.Provider;

public class DatabaseAccessorImpl implements DatabaseAccessor
{
    private final ConnectionProvider connectionProvider;

    public DatabaseAccessorImpl(ConnectionProvider connectionProvider)
    {
        this.connectionProvider = connectionProvider;
    }

    @Override
    public <T> T run(Function<DatabaseConnection, T> callback)
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            Configuration configuration = new Configuration(new SQLTemplatesRegistry().getTemplates(connection.getMetaData()));
            SQLQueryFactory queryFactory = new SQLQueryFactory(configuration, new Provider<Connection>()
            {
                @Override
                public Connection get()
                {
                    return connection;
                }
            });
            T result = callback.apply(new DatabaseConnection(connection, queryFactory));
            connection.commit();
            return result;
        }
        catch (SQLException e)
        {
            rollback(connection);
            throw new IllegalStateException("Database access failed", e);
        }
        catch (RuntimeException | Error e)
        {
            rollback(connection);
            throw e;
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    private static void rollback(Connection connection)
    {
        try
        {
            connection.rollback();
        }
        catch (SQLException ignored)
        {
            // the failure that led here is the one reported
        }
    }
}
