/*
 * Runs an Action against a fresh Registry, then commits each registered Transactional in
 * registration order. On any exception it rolls back every registered hook and rethrows. The
 * database variant borrows a connection, exposes it through a ConnectionAwareRegistry, and hands
 * it back after commit or rollback; the handler itself never commits that connection.
 */
package com.atlassian.jpo.common.transaction;

import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.common.transaction.TransactionHandler")
public class TransactionHandler
{
    private ConnectionProvider connectionProvider;

    @Autowired
    public TransactionHandler(final ConnectionProvider connectionProvider)
    {
        this.connectionProvider = connectionProvider;
    }
    private static final Log LOGGER = Log.with(TransactionHandler.class);

    public <T, U extends Registry> T inTransaction(Action<T, U> action) throws Exception
    {
        final Registry registry = new Registry();
        return inTransaction(action, (U) registry);
    }

    public <T, U extends Registry> T inDatabaseTransaction(Action<T, U> action) throws Exception
    {
        final Connection connection = connectionProvider.borrowConnection();
        final ConnectionAwareRegistry registry = new ConnectionAwareRegistry(connection);
        try
        {
            return inTransaction(action, (U)registry);
        }
        finally
        {
            // The connection goes back only after commit or rollback of all hooks has finished.
            connectionProvider.returnConnection(connection);
        }
    }

    private <T, U extends Registry> T inTransaction(Action<T, U> action, final U registry) throws Exception
    {
        try
        {
            final T returnValue = action.apply(registry);
            // A failing commit is logged and rethrown into the catch below, which then rolls back
            // every hook, including transactionals that already committed.
            for (Transactional transactional : registry.getTransactionals())
            {
                try
                {
                    transactional.commit();
                }
                catch (Exception e)
                {
                    LOGGER.errorDebug(e, "Could not commit transaction of component %s.", transactional);
                    throw e;
                }
            }
            return returnValue;
        }
        catch (Exception e)
        {
            // Rollback failures are only logged, so each remaining hook is still tried and the
            // caller sees the original exception.
            for (Rollbackable rollbackable : registry.getRollbackable())
            {
                try
                {
                    rollbackable.rollback();
                }
                catch (Exception e1)
                {
                    LOGGER.warnDebug(e1, "Rollback of rollback component %s could not be done.", rollbackable);
                }
            }
            throw e;
        }
    }
}
