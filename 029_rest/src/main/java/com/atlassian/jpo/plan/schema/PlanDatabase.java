/*
 * Runs units of work against the plan tables: each run borrows a connection and hands it to the
 * Work, commits if the work returns, rolls back if it throws, and always returns the connection.
 * It also hands out JpoTable paths, the shared QueryFactory, and an insert that yields the
 * generated key. runValidated lets DataValidationException through to the caller, while run folds
 * it into PersistenceException.
 */
package com.atlassian.jpo.plan.schema;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.schema.ActiveObjectsMediatorFactory;
import com.atlassian.jpo.common.schema.JpoAoEntity;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.DatabaseCompatibilityKit;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.mysema.query.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs work on the plan tables on one borrowed connection, committed at the end or rolled back on
 * failure.
 */
@Component ("com.atlassian.jpo.plan.schema.PlanDatabase")
public class PlanDatabase
{
    // The work receives the borrowed connection and may throw anything; the type of what it throws
    // decides how runValidated reports the failure.
    public interface Work<R>
    {
        R run(Connection connection) throws Exception;
    }

    private final ConnectionProvider connectionProvider;
    private final DatabaseCompatibilityKit keyAwareInserter;
    private final QueryFactory queryFactory;
    private final ActiveObjectsMediatorFactory mediatorFactory;

    @Autowired
    public PlanDatabase(final ConnectionProvider connectionProvider, final DatabaseCompatibilityKit keyAwareInserter,
                        final QueryFactory queryFactory, final ActiveObjectsMediatorFactory mediatorFactory)
    {
        this.connectionProvider = connectionProvider;
        this.keyAwareInserter = keyAwareInserter;
        this.queryFactory = queryFactory;
        this.mediatorFactory = mediatorFactory;
    }

    /**
     * Invalid stored data (DataValidationException) is reported as PersistenceException.
     */
    public <R> R run(final Work<R> work) throws PersistenceException
    {
        try
        {
            return runValidated(work);
        }
        catch (DataValidationException e)
        {
            throw new PersistenceException("invalid data stored", e);
        }
    }

    /**
     * Failures of the work other than PersistenceException and DataValidationException are
     * reported as PersistenceException.
     */
    public <R> R runValidated(final Work<R> work) throws PersistenceException, DataValidationException
    {
        // Borrowed before the try, so if borrowing itself fails there is nothing to roll back or
        // return.
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final R result = work.run(connection);
            // The commit comes only after the work returns normally; a work that throws reaches
            // rollback before any commit here.
            connection.commit();
            return result;
        }
        catch (Exception e)
        {
            // Rollback happens before the rethrow, and its own SQLException is swallowed so the
            // caller sees the work's failure.
            rollback(connection);
            if (e instanceof PersistenceException)
            {
                throw (PersistenceException) e;
            }
            if (e instanceof DataValidationException)
            {
                throw (DataValidationException) e;
            }
            // Anything else, including an SQLException from commit or a runtime exception, is
            // wrapped with its message and cause kept.
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            // Runs on both success and failure, so every borrowed connection goes back to the
            // provider.
            connectionProvider.returnConnection(connection);
        }
    }

    // Each call builds a new JpoTable by reflecting over the interface; NoSuchMethodException
    // becomes an unchecked RuntimeException.
    public <T extends JpoAoEntity> JpoTable<T> table(final Class<T> aoType)
    {
        try
        {
            return new JpoTable<T>(aoType, mediatorFactory);
        }
        catch (NoSuchMethodException ex)
        {
            throw new RuntimeException("Unable to instantiate schema of " + aoType.getSimpleName(), ex);
        }
    }

    public QueryFactory query()
    {
        return queryFactory;
    }

    // Executes the insert and returns the generated key as a long; createPlan uses it to get the
    // new plan id.
    public long insert(final Connection connection, final SQLInsertClause insert)
    {
        return keyAwareInserter.executeWithKey(connection, insert, Long.class);
    }

    private static void rollback(final Connection connection)
    {
        try
        {
            connection.rollback();
        }
        catch (SQLException ignored)
        {
            // the failure of the work is what the caller learns about
        }
    }
}
