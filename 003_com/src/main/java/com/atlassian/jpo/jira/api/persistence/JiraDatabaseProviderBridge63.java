/*
 * Runs a caller-supplied persistence function on one borrowed JDBC connection, commits it, and
 * returns the function's result. execute wraps the connection in a QueryDSL SQLQueryFactory
 * configured for the connection's dialect and hands both to the function through a
 * DefaultJiraDatabaseConnection. Listeners registered on that wrapper get onBeforeCommit before
 * the commit and onAfterTransaction once the connection has been returned. executeWithKey passes
 * inserts that must report generated keys to the compatibility kit.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.legacy.pkqdsl.ConnectionProvider;
import com.atlassian.jpo.legacy.pkqdsl.DatabaseCompatibilityKit;
import com.atlassian.jpo.legacy.pkqdsl.DialectProvider;
import com.google.common.collect.Lists;
import com.querydsl.sql.SQLQueryFactory;
import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.util.List;

import javax.inject.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraDatabaseProviderBridge63")
@SupportedVersions(maxExclusive = "1000.0")
public class JiraDatabaseProviderBridge63 implements JiraDatabaseProvider
{
    private final ConnectionProvider legacyConnectionProvider;
    private final DialectProvider legacyDialectProvider;
    private final DatabaseCompatibilityKit databaseCompatibilityKit;

    @Autowired
    JiraDatabaseProviderBridge63(ConnectionProvider legacyConnectionProvider, DialectProvider legacyDialectProvider, DatabaseCompatibilityKit databaseCompatibilityKit)
    {
        this.legacyConnectionProvider = legacyConnectionProvider;
        this.legacyDialectProvider = legacyDialectProvider;
        this.databaseCompatibilityKit = databaseCompatibilityKit;
    }

    @Override
    public <T> T execute(JiraPersistenceFunction<T> function) throws Exception
    {
        // The connection is borrowed before the try, so the finally block only returns a
        // connection that was actually obtained.
        final Connection connection = legacyConnectionProvider.borrowConnection();
        List<JiraDatabaseConnectionListener> outerListeners = Lists.newArrayList();
        final T retVal;
        try
        {
            final DialectProvider.Config dialectConfig = legacyDialectProvider.getDialectConfig(connection);
            // The provider always yields this same connection, so every query the function builds
            // runs inside one transaction.
            final SQLQueryFactory factory = new SQLQueryFactory(dialectConfig.getConfiguration(), new Provider<Connection>() {
                @Override
                public Connection get()
                {
                    return connection;
                }
            });
            final JiraDatabaseConnection jiraDatabaseConnection = new DefaultJiraDatabaseConnection(factory, connection);

            retVal = function.perform(jiraDatabaseConnection);
            // Listeners are gathered only after perform succeeds, and each is added only once its
            // onBeforeCommit returns. If perform, a listener or the commit throws, the exception
            // propagates and no listener gets onAfterTransaction.
            for (JiraDatabaseConnectionListener listener : jiraDatabaseConnection.getListeners())
            {
                listener.onBeforeCommit();
                outerListeners.add(listener);
            }
            connection.commit();
        }
        finally
        {
            // This runs whether or not the commit succeeded, so the connection is back with the
            // provider before any after-transaction callback fires.
            legacyConnectionProvider.returnConnection(connection);
        }

        // Listeners are notified in the order they were collected, after the connection has been
        // released.
        for (JiraDatabaseConnectionListener listener : outerListeners)
        {
            listener.onAfterTransaction();
        }
        return retVal;
    }

    @Override
    public <T> T executeWithKey(JiraDatabaseConnection connection, SQLInsertClause insertClause, Class<T> idClass) throws Exception
    {
        // The JDBC connection is unwrapped from the caller's connection, so the insert runs in
        // whatever transaction that connection holds.
        return databaseCompatibilityKit.executeWithKey(connection.getJdbcConnection(), insertClause, idClass);
    }
}
