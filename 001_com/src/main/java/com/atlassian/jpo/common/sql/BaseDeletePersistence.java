/*
 * Deletes one row by primary key on a borrowed connection, after asking every related table to
 * delete rows whose foreign key holds that id. Subclasses supply the table factory and the set of
 * related tables, and the cascading subclass reuses these fields for its foreign-key deletes. The
 * connection is committed only when exactly one row was removed, and it is handed back to the
 * provider on every path.
 */
package com.atlassian.jpo.common.sql;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.schema.QEntity;
import com.atlassian.jpo.common.schema.QEntityFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.mysema.query.sql.dml.SQLDeleteClause;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

public abstract class BaseDeletePersistence<T extends QEntity> implements DeletePersistence
{
    protected final QEntityFactory<T> table;
    protected final ConnectionProvider connectionProvider;
    protected final QueryFactory queryFactory;
    protected final Set<CascadingDeletePersistence> relatedTables;

    protected BaseDeletePersistence(final QEntityFactory<T> table,
                                    final ConnectionProvider connectionProvider,
                                    final QueryFactory queryFactory,
                                    final Set<CascadingDeletePersistence> relatedTables)
    {
        this.table = table;
        this.connectionProvider = connectionProvider;
        this.queryFactory = queryFactory;
        this.relatedTables = relatedTables;
    }

    @Override
    public boolean delete(final long id) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final T relationalPath = table.table("a");
            // Children are deleted first, on the same connection, so rows that reference the id
            // are gone before the parent row is removed.
            for (final CascadingDeletePersistence relatedTable : relatedTables)
            {
                relatedTable.deleteOnForeignKey(id, relationalPath.getClass(), connection);
            }
            final SQLDeleteClause clause = queryFactory
                    .delete(connection, relationalPath)
                    .where(relationalPath.id().eq(id));

            final long execute = clause.execute();

            // The row count picks the outcome: 0 returns false with no commit, 1 commits and
            // returns true, and 2 or more throws PersistenceException without committing.
            if (execute <= 0)
            {
                return false;
            }
            else if (execute != 1)
            {
                throw new PersistenceException("deleted more than one record");
            }
            else
            {
                connection.commit();
            }
            return true;
        }
        catch (final SQLException exception)
        {
            throw new PersistenceException("error deleting record", exception);
        }
        finally
        {
            // Runs on every path, including the early false return and thrown exceptions.
            connectionProvider.returnConnection(connection);
        }
    }
}
