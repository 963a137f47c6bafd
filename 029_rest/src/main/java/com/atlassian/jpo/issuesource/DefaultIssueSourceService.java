/*
 * Stores issue sources as rows of the IssueSourceSchema table, each with a plan id, the source
 * type name and the source value, and reads them back as DefaultIssueSource objects. Reads share
 * one private select helper and deletes share one private delete helper; each takes a Predicate,
 * so work by id and work by plan differ only in the where clause. Every public operation runs as
 * its own PlanDatabase unit of work. The exception is insert, which uses a connection the caller
 * already holds.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.issuesource.data.DefaultIssueSource;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.issuesource.data.IssueSourceType;
import com.atlassian.jpo.issuesource.schema.IssueSourceSchema;
import com.atlassian.jpo.plan.schema.JpoTable;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.mysema.query.Tuple;
import com.mysema.query.types.Path;
import com.mysema.query.types.Predicate;

import java.sql.Connection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.issuesource.DefaultIssueSourceService")
public class DefaultIssueSourceService implements IssueSourceService
{
    private final PlanDatabase database;

    @Autowired
    public DefaultIssueSourceService(final PlanDatabase database)
    {
        this.database = database;
    }

    @Override
    public long create(final CreateIssueSourceRequest request) throws PersistenceException
    {
        return database.run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                // Delegates to insert, so creation and callers that hold their own connection
                // share one column mapping.
                return insert(connection, request.getPlanId(), request.getType(), request.getValue());
            }
        });
    }

    /**
     * Adds a source row of the plan on the caller's connection.
     */
    public long insert(final Connection connection, final long planId, final IssueSourceType type, final String value)
    {
        final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
        // The type is stored as its enum name() and read back with valueOf in select; a row whose
        // stored name no longer matches a constant makes valueOf throw IllegalArgumentException
        // when it is read.
        return database.insert(connection, database.query().insert(connection, table)
                .set(table.<Long>path("getPlanId"), planId)
                .set(table.<String>path("getSourceType"), type.name())
                .set(table.<String>path("getSourceValue"), value));
    }

    @Override
    public Optional<IssueSource> tryGet(final EntityRequest request) throws PersistenceException
    {
        // Looks up a one-element id list and takes the first match, if any.
        final List<IssueSource> sources = tryGetForIds(Lists.newArrayList(request.getId()));
        return sources.isEmpty() ? Optional.<IssueSource>absent() : Optional.of(sources.get(0));
    }

    @Override
    public List<IssueSource> tryGetForIds(final List<Long> ids) throws PersistenceException
    {
        final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
        // Ids with no row match nothing and so are missing from the result; a repeated id still
        // yields its row once.
        return select(table.id().in(ids));
    }

    public List<IssueSource> getForPlan(final long planId) throws PersistenceException
    {
        final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
        return select(table.<Long>col("getPlanId").eq(planId));
    }

    private List<IssueSource> select(final Predicate where) throws PersistenceException
    {
        return database.run(new PlanDatabase.Work<List<IssueSource>>()
        {
            @Override
            public List<IssueSource> run(final Connection connection) throws DataValidationException
            {
                final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
                final Path<String> type = table.path("getSourceType");
                final Path<String> value = table.path("getSourceValue");
                final List<IssueSource> sources = Lists.newArrayList();
                // Rows come back in ascending id order, not in the order of the requested ids: ids
                // [9, 4] give source 4 first, then 9.
                for (Tuple row : database.query().select(connection).from(table).where(where).orderBy(table.id().asc())
                        .list(table.id(), type, value))
                {
                    // DefaultIssueSource.create may throw DataValidationException, which is why
                    // this run method declares it.
                    sources.add(DefaultIssueSource.create(row.get(table.id()), row.get(value), IssueSourceType.valueOf(row.get(type))));
                }
                return sources;
            }
        });
    }

    @Override
    public boolean delete(final EntityRequest request) throws PersistenceException
    {
        final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
        // True when at least one row was deleted; an unknown id gives false.
        return delete(table.id().eq(request.getId())) > 0;
    }

    // Returns how many source rows the plan had removed, zero when it had none.
    public long deleteForPlan(final long planId) throws PersistenceException
    {
        final JpoTable<IssueSourceSchema> table = database.table(IssueSourceSchema.class);
        return delete(table.<Long>col("getPlanId").eq(planId));
    }

    private long delete(final Predicate where) throws PersistenceException
    {
        return database.run(new PlanDatabase.Work<Long>()
        {
            @Override
            public Long run(final Connection connection)
            {
                // execute returns the number of rows affected, which both delete methods build on.
                return database.query().delete(connection, database.table(IssueSourceSchema.class)).where(where).execute();
            }
        });
    }

}
