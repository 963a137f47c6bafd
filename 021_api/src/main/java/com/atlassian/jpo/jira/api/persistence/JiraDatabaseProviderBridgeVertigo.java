/*
 * Runs persistence functions through the pocketknife DatabaseAccessor and delegates keyed inserts
 * to the DatabaseCompatibilityKit. execute wraps the accessor's connection in a
 * DefaultJiraDatabaseConnection and runs the function. It then notifies the listeners that this
 * connection gathered: onBeforeCommit inside the accessor callback, and onAfterTransaction once
 * the callback has returned.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.querydsl.DatabaseAccessor;
import com.atlassian.pocketknife.api.querydsl.DatabaseConnection;
import com.google.common.collect.Lists;
import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraDatabaseProviderBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0")
public class JiraDatabaseProviderBridgeVertigo implements JiraDatabaseProvider {

    private final DatabaseAccessor databaseAccessor;
    private final DatabaseCompatibilityKit databaseCompatibilityKit;

    @Autowired
    public JiraDatabaseProviderBridgeVertigo(
            final DatabaseAccessor databaseAccessor,
            final DatabaseCompatibilityKit databaseCompatibilityKit) {
        this.databaseAccessor = databaseAccessor;
        this.databaseCompatibilityKit = databaseCompatibilityKit;
    }

    @Override
    public <T> T execute(final JiraPersistenceFunction<T> function) throws Exception {
        // Collects listeners outside the callback so they can be notified after the accessor
        // returns. Only listeners whose onBeforeCommit completed are added.
        final List<JiraDatabaseConnectionListener> outerListeners = Lists.newArrayList();
        try {
            final T outerRetVal = databaseAccessor.run((DatabaseConnection connection) -> {
                final Connection jdbcConnection = connection.getJdbcConnection();
                final JiraDatabaseConnection jiraDatabaseConnection =
                        new DefaultJiraDatabaseConnection(connection.query(), jdbcConnection);
                try {
                    final T innerRetVal = function.perform(jiraDatabaseConnection);
                    for (final JiraDatabaseConnectionListener listener : jiraDatabaseConnection.getListeners()) {
                        listener.onBeforeCommit();
                        outerListeners.add(listener);
                    }
                    return innerRetVal;
                } catch (final Exception e) {
                    // The lambda cannot throw checked exceptions, so any failure from the function
                    // or from a listener is wrapped here and unwrapped below.
                    throw new JiraPersistenceRuntimeException(e);
                }
            });
            // Reached only if the callback returned normally; if any exception escapes, no
            // listener gets onAfterTransaction.
            for (final JiraDatabaseConnectionListener listener : outerListeners) {
                listener.onAfterTransaction();
            }
            return outerRetVal;
        } catch (final JiraPersistenceRuntimeException ex) {
            // Rethrows the original exception raised by the function or listener, so callers see
            // its real type.
            throw (Exception) ex.getCause();
        }
    }

    @Override
    public <T> T executeWithKey(
            final JiraDatabaseConnection connection, final SQLInsertClause insertClause, final Class<T> idClass)
            throws Exception {
        // Hands only the JDBC connection to the kit, which returns the generated key as idClass.
        return databaseCompatibilityKit.executeWithKey(
                connection.getJdbcConnection(), insertClause, idClass);
    }
}
