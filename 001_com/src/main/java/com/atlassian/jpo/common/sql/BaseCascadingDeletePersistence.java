/*
 * Deletes the rows of one table that point at a given parent row, first cascading into each
 * related table for every matching row. The delete clause and the select share one filter on the
 * foreign-key column for the parent's entity class. All work runs on the caller's connection,
 * which this class neither commits nor returns.
 */
package com.atlassian.jpo.common.sql;

import com.atlassian.jpo.common.schema.CascadingQEntity;
import com.atlassian.jpo.common.schema.CascadingQEntityFactory;
import com.atlassian.jpo.common.schema.QEntity;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.atlassian.pocketknife.api.querydsl.SelectQuery;
import com.mysema.query.sql.dml.SQLDeleteClause;

import java.sql.Connection;
import java.util.List;
import java.util.Set;

public abstract class BaseCascadingDeletePersistence<T extends CascadingQEntity> extends BaseDeletePersistence<T> implements CascadingDeletePersistence
{
    private final CascadingQEntityFactory<T> entityFactory;

    protected BaseCascadingDeletePersistence(final QueryFactory queryFactory,
                                             final CascadingQEntityFactory<T> entityFactory,
                                             final ConnectionProvider connectionProvider,
                                             final Set<CascadingDeletePersistence> relatedTables)
    {
        super(entityFactory, connectionProvider, queryFactory, relatedTables);
        this.entityFactory = entityFactory;
    }

    @Override
    public long deleteOnForeignKey(final long fkId, final Class<? extends QEntity> fkEntity, final Connection connection)
    {
        final T dataSource = entityFactory.table("a");
        final SQLDeleteClause clause = queryFactory.delete(connection, dataSource)
                .where(dataSource.getFkFor(fkEntity).eq((int) fkId));

        final SelectQuery select = queryFactory.select(connection)
                .from(dataSource)
                .where(dataSource.getFkFor(fkEntity).eq((int) fkId));

        // Child ids are read before the delete runs, so related tables can remove rows that
        // reference them before these rows go; once the delete ran, there would be no ids left to
        // cascade from.
        final List<Long> tuples = select.list(dataSource.id());

        for (final Long id : tuples)
        {
            for (final CascadingDeletePersistence relatedTable : relatedTables)
            {
                // Passes this table's entity class, so each related table chooses, through
                // getFkFor, its own column that references this table.
                relatedTable.deleteOnForeignKey(id, dataSource.getClass(), connection);
            }
        }
        return clause.execute();
    }
}
