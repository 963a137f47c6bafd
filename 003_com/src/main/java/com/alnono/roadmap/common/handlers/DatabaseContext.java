package com.alnono.roadmap.common.handlers;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database connection of one request: borrowed in init, committed once the handler returned
 * normally, handed back in release.
 */
public class DatabaseContext {

    private static final Log LOGGER = Log.with(DatabaseContext.class);

    private ConnectionProvider connectionProvider;
    private Connection connection;

    private DatabaseContext() {
    }

    /**
     * A new context for one request.
     */
    public static DatabaseContext get() {
        return new DatabaseContext();
    }

    public void init(ConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
        this.connection = connectionProvider.borrowConnection();
    }

    /**
     * Null before init and after release.
     */
    public Connection getConnection() {
        return connection;
    }

    public void commit() throws SQLException {
        if (connection != null && !connection.getAutoCommit()) {
            connection.commit();
        }
    }

    /**
     * Rolls back what was not committed and hands the connection back.
     */
    public void release() {
        if (connection == null) {
            return;
        }
        try {
            if (!connection.getAutoCommit()) {
                connection.rollback();
            }
        } catch (SQLException e) {
            LOGGER.errorDebug(e, "rollback on release failed");
        } finally {
            connectionProvider.returnConnection(connection);
            connection = null;
        }
    }
}
