/*
 * Stores and reads team resource rows (team id, person id, optional weekly hours) with QueryDSL
 * queries against the resource table under one alias. Most methods borrow a connection from the
 * provider, run one statement, commit any write and return the connection in a finally block. The
 * insert overload that takes a Connection uses the caller's connection and never returns it.
 * Inserting first looks up an existing row for the same team and person and returns its id instead
 * of adding another. Deleting by id goes to ResourceDeletePersistence, while deleting a team's
 * resources runs its own delete. Query errors are rethrown as PersistenceException with the
 * original as cause.
 */
package com.atlassian.jpo.resource.sql;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.resource.ResourcePersistence;
import com.atlassian.jpo.resource.data.DefaultResource;
import com.atlassian.jpo.resource.schema.QResource;
import com.atlassian.jpo.resource.schema.QResourceFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.DatabaseCompatibilityKit;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.atlassian.pocketknife.api.querydsl.SelectQuery;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceDescription;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.mysema.query.Tuple;
import com.mysema.query.sql.dml.SQLDeleteClause;
import com.mysema.query.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.resource.sql.QueryDslResourcePersistence")
final class QueryDslResourcePersistence implements ResourcePersistence
{
    // Alias given to resources.table by every query here and by getTable, so all SQL built in this
    // class names the table the same way.
    static final String ALIAS = "resource";

    private final ConnectionProvider connectionProvider;
    private final QueryFactory queryFactory;
    private final QResourceFactory resources;
    // Handles delete(id), so single-row deletion does not go through the connection handling in
    // this class.
    private final ResourceDeletePersistence deletePersistence;
    // Used only to run the insert and read back the generated key as a long.
    private final DatabaseCompatibilityKit keyAwareInserter;

    @Autowired
    public QueryDslResourcePersistence(
        final ConnectionProvider connectionProvider,
        final DatabaseCompatibilityKit keyAwareInserter,
        final QueryFactory queryFactory,
        final QResourceFactory resources,
        final ResourceDeletePersistence deletePersistence)
    {
        this.connectionProvider = connectionProvider;
        this.keyAwareInserter = keyAwareInserter;
        this.queryFactory = queryFactory;
        this.resources = resources;
        this.deletePersistence = deletePersistence;
    }

    @Override
    public Set<Long> getResourceIdsForTeam(final long id) throws PersistenceException
    {
        // The borrowed connection must be handed back; the finally block does this even when the
        // query throws.
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(resource).where(resource.teamId().eq(id));

            // A LinkedHashSet keeps the ids in the order the query returned them and drops any
            // repeats.
            final Set<Long> resourceList = Sets.newLinkedHashSet();
            for (final Long resourceId: select.list(resource.id()))
            {
                resourceList.add(resourceId);
            }

            return resourceList;
        }
        catch (Exception exception)
        {
            throw new PersistenceException(exception.getMessage(), exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public long insert(final long teamId, final ResourceDescription resourceDescription) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            // The finally block returns the borrowed connection even if the insert or its commit
            // throws.
            return insert(connection, teamId, resourceDescription);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public long insert(final Connection connection, final long teamId, final ResourceDescription resourceDescription) throws PersistenceException
    {
        try
        {
            // findResource borrows its own connection from the provider, so this lookup does not
            // run on the passed connection. For example, if team 7 already has person 42 as
            // resource 15, the method returns 15 with no insert and no commit.
            final Optional<Long> resourceId = findResource(teamId, resourceDescription.getPersonId());
            if (resourceId.isPresent())
            {
                return resourceId.get();
            }

            final QResource resource = resources.table(ALIAS);
            final SQLInsertClause insert = queryFactory.insert(connection, resource)
                .set(resource.teamId(), teamId)
                .set(resource.personId(), resourceDescription.getPersonId())
                .set(resource.weeklyHours(), resourceDescription.getWeeklyHours().orNull());

            // Runs the insert and returns the database-generated id as a long.
            final long id = keyAwareInserter.executeWithKey(connection, insert, long.class);
            // Commit applies to the passed connection, so any earlier uncommitted work on it is
            // committed too.
            connection.commit();
            return id;
        }
        catch (Exception e)
        {
            // There is no finally block here because the caller owns the connection and must
            // return or close it.
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateWeeklyHours(long id, Optional<Double> weeklyHours) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            // Only weeklyHours changes on the row with this id, and an absent value sets it to
            // NULL. If no row matches, nothing is updated and no error is raised.
            queryFactory.update(connection, resource)
                .where(resource.id().eq(id))
                .set(resource.weeklyHours(), weeklyHours.orNull()).execute();
            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public Set<Resource> getResourcesForTeam(final long id) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            // A HashSet, unlike the ids method above, does not keep the query's row order.
            final Set<Resource> resourceList = Sets.newHashSet();
            final QResource resource = resources.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(resource).where(resource.teamId().eq(id));
            final List<Tuple> tuples = select.list(resource.id(), resource.personId(), resource.weeklyHours());
            for (final Tuple tuple: tuples)
            {
                final Long resourceId = tuple.get(resource.id());
                final Long personId = tuple.get(resource.personId());
                // A NULL weekly-hours column becomes an absent Optional.
                final Optional<Double> weeklyHours = Optional.fromNullable(tuple.get(resource.weeklyHours()));
                resourceList.add(new DefaultResource.Builder(resourceId, personId)
                        .setWeeklyHours(weeklyHours)
                        .build());
            }

            return resourceList;
        }
        catch (Exception e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }

    }

    @Override
    public Optional<Resource> get(final long id) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(resource).where(resource.id().eq(id));

            // A null tuple means no row has this id.
            final Tuple tuple = select.uniqueResult(resource.personId(), resource.weeklyHours());
            if (tuple == null)
            {
                return Optional.<Resource>absent();
            }
            else
            {
                return Optional.of((Resource)new DefaultResource.Builder(id, tuple.get(resource.personId()))
                        .setWeeklyHours(Optional.fromNullable(tuple.get(resource.weeklyHours())))
                    .build());
            }
        }
        catch (Exception exception)
        {
            // Every failure here is reported with the same message, whatever its cause.
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public boolean delete(long id) throws PersistenceException
    {
        // No connection is borrowed here; the delete helper manages its own.
        return deletePersistence.delete(id);
    }

    @Override
    public boolean deleteResourcesForTeam(long teamId) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            final SQLDeleteClause clause = queryFactory.delete(connection, resource).where(resource.teamId().eq(teamId));
            // execute returns the number of rows removed.
            final long execute = clause.execute();
            // If nothing matched, it returns false without committing. A team with no resources
            // therefore gives false, even though nothing failed.
            if (execute <= 0)
            {
                return false;
            }

            connection.commit();
            return true;
        }
        catch (SQLException exception)
        {
            throw new PersistenceException("error deleting record", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public QResource getTable()
    {
        // Each call builds a fresh table object under the shared alias.
        return resources.table(ALIAS);
    }

    // Finds the id of the row for this team and person pair, and gives absent when uniqueResult
    // finds no row.
    private Optional<Long> findResource(final long teamId, final long personId) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection)
                .from(resource)
                .where(resource.teamId().eq(teamId).and(resource.personId().eq(personId)));

            final Long resourceId = select.uniqueResult(resource.id());
            if (resourceId != null)
            {
                return Optional.of(resourceId);
            }
            return Optional.absent();
        }
        catch (Exception exception)
        {
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }
}
