/*
 * Subclasses describe a statement with an IQuery, IVoidQuery or IUpdate callback. Each sql method
 * lets the callback fill a fresh AOQueryGenerator, prepares the text on a connection, binds the
 * parameters in order and runs the statement. Queries hand the open ResultSet to the callback and
 * return its value, while updates return the changed row count and then flush the entity manager.
 * A connection obtained here is closed afterwards, while a connection passed in stays open, so
 * several statements can share it.
 */
package com.alnono.roadmap.common.data.persistence.ao.sql;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IVoidQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;

/**
 * Runs statements built with an AOQueryGenerator on the ActiveObjects database.
 */
public abstract class BaseAOPersistenceSQL {

    private final ActiveObjectsUtilities utilities;

    protected BaseAOPersistenceSQL(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    protected <T> T sql(IQuery<T> query) throws SQLException {
        return sql(null, query);
    }

    /**
     * Runs on the given connection and leaves it open; with null on a connection of its own.
     */
    protected <T> T sql(Connection givenConnection, IQuery<T> query) throws SQLException {
        // A new generator per call, so text and parameters never carry over between statements.
        AOQueryGenerator generator = generator();
        try {
            // The statement is built before any connection is taken, so a failing callback never
            // opens one.
            query.sql(generator);
        } catch (Exception ex) {
            throw asSql(ex);
        }
        Connection connection = givenConnection != null ? givenConnection : utilities.getOrCreateConnection();
        PreparedStatement statement = null;
        ResultSet result = null;
        try {
            statement = prepare(connection, generator);
            result = statement.executeQuery();
            // The callback must read everything it needs here, because the result set is closed in
            // finally.
            return query.handleResult(result);
        } catch (Exception ex) {
            throw asSql(ex);
        } finally {
            // Closes the result set and then the statement, ignoring close errors and skipping
            // nulls.
            DbUtils.closeQuietly(null, statement, result);
            // Only a connection opened by this method is closed.
            if (givenConnection == null) {
                DbUtils.closeQuietly(connection);
            }
        }
    }

    protected void sql(final IVoidQuery query) throws SQLException {
        // Wraps the void callback as an IQuery<Void> so it runs through the same connection and
        // cleanup path and returns null.
        sql(new IQuery<Void>() {
            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                query.sql(generator);
            }

            @Override
            public Void handleResult(ResultSet result) throws Exception {
                query.handleResult(result);
                return null;
            }
        });
    }

    /**
     * Returns the number of rows changed; an empty statement is not run and changes none.
     */
    protected int sql(IUpdate update) throws SQLException {
        return sql(null, update);
    }

    /**
     * Runs on the given connection and leaves it open; with null on a connection of its own.
     */
    protected int sql(Connection givenConnection, IUpdate update) throws SQLException {
        AOQueryGenerator generator = generator();
        try {
            update.sql(generator);
        } catch (Exception ex) {
            throw asSql(ex);
        }
        // A callback that appends nothing gives an empty string here, so no connection is taken.
        if (generator.getSql().isEmpty()) {
            return 0;
        }
        Connection connection = givenConnection != null ? givenConnection : utilities.getOrCreateConnection();
        PreparedStatement statement = null;
        try {
            statement = prepare(connection, generator);
            int changed = statement.executeUpdate();
            // rows read before hold the old values in the entity manager's cache
            utilities.getAccessor().flush();
            return changed;
        } finally {
            // The statement is closed even when executeUpdate or flush throws; exceptions in this
            // block are not wrapped.
            DbUtils.closeQuietly(statement);
            if (givenConnection == null) {
                DbUtils.closeQuietly(connection);
            }
        }
    }

    /**
     * SQL NULL reads as null rather than false.
     */
    protected static Boolean getBoolean(ResultSet result, int column) throws SQLException {
        // getBoolean returns false for SQL NULL, so wasNull tells the two apart.
        boolean value = result.getBoolean(column);
        return result.wasNull() ? null : value;
    }

    /**
     * Unlike the other two getters, NULL reads as 0 here.
     */
    protected static int getInt(ResultSet result, int column) throws SQLException {
        return result.getInt(column);
    }

    protected static Long getLong(ResultSet result, int column) throws SQLException {
        // getLong returns 0 for SQL NULL, so wasNull is checked to return null instead.
        long value = result.getLong(column);
        return result.wasNull() ? null : value;
    }

    private AOQueryGenerator generator() {
        return new AOQueryGenerator(utilities.getAccessor().getEntityManager());
    }

    private static PreparedStatement prepare(Connection connection, AOQueryGenerator generator) throws SQLException {
        // setObject binds at 1-based positions in list order, e.g. [5L, "x"] sets the first ? to 5
        // and the second to "x".
        PreparedStatement statement = connection.prepareStatement(generator.getSql());
        List<Object> parameters = generator.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
            statement.setObject(i + 1, parameters.get(i));
        }
        return statement;
    }

    private static SQLException asSql(Exception ex) {
        // An SQLException passes through unchanged; any other exception is wrapped with its
        // message and cause.
        return ex instanceof SQLException ? (SQLException) ex : new SQLException(ex.getMessage(), ex);
    }
}
