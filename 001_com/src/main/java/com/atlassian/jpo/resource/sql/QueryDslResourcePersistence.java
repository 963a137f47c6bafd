/*
 * Stores team resources in one SQL table through QueryDSL and reads them back by resource id or by
 * team; each row holds a team id, a person id and optional weekly hours. Methods that open their
 * own connection borrow it from the connection provider and return it in a finally block, and
 * writes that change rows commit on that connection. Every query gets its table handle from the
 * same factory with the same alias. Insert first looks for a row with the same team and person and
 * returns that id instead of adding a second row. Failures are wrapped in PersistenceException,
 * and single-resource deletes go to a separate delete helper.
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

@Component ( "com.atlassian.jpo.resource.sql.QueryDslResourcePersistence" )
final class QueryDslResourcePersistence implements ResourcePersistence
{
    // Alias given to every table handle this class builds, including the one handed out by
    // getTable.
    static final String ALIAS = "resource";

    private final ConnectionProvider connectionProvider;
    private final QueryFactory queryFactory;

    private final QResourceFactory resources;
    private final ResourceDeletePersistence deletePersistence;
    // Runs the built insert clause and returns the generated key.
    private final DatabaseCompatibilityKit keyAwareInserter;


    @Autowired
    public QueryDslResourcePersistence(
            final ConnectionProvider connectionProvider,
            final DatabaseCompatibilityKit keyAwareInserter,
            final QueryFactory queryFactory,
            QResourceFactory resources,
            ResourceDeletePersistence deletePersistence
    )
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
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            QResource resource = resources.table(ALIAS);
            SelectQuery select = queryFactory.select(connection)
                    .from(resource)
                    .where(resource.teamId().eq(id));

            Set<Long> resourceList = Sets.newLinkedHashSet();
            // The linked set keeps ids in the order the rows came back; the query has no ORDER BY,
            // so that order is the database's. A team with no rows gives an empty set.
            for (Long resourceId : select.list(resource.id()))
            {
                resourceList.add(resourceId);
            }

            return resourceList;
        }
        catch (Exception exception)
        {
            // Any exception, runtime ones included, becomes a PersistenceException that keeps the
            // original message and cause.
            throw new PersistenceException(exception.getMessage(), exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    /**
     * @return the id of the resource in the DB
     */
    @Override
    public long insert(final long teamId, ResourceDescription resourceDescription) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            // The overload below commits on this borrowed connection before it is returned.
            return insert(connection, teamId, resourceDescription);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    /**
     * @return the id of the resource in the DB
     */
    @Override
    public long insert(final Connection connection, final long teamId, ResourceDescription resourceDescription) throws PersistenceException
    {
        try
        {
            // The lookup borrows its own connection rather than using the one passed in. Inserting
            // person 7 into team 3 twice returns the same id both times and writes nothing the
            // second time.
            Optional<Long> resourceId = findResource(teamId, resourceDescription.getPersonId());
            if (resourceId.isPresent())
            {
                return resourceId.get();
            }

            QResource resource = resources.table(ALIAS);
            SQLInsertClause insert = queryFactory.insert(connection, resource)
                    .set(resource.teamId(), teamId)
                    .set(resource.personId(), resourceDescription.getPersonId())
                    .set(resource.weeklyHours(), resourceDescription.getWeeklyHours().orNull());

            final long resultId = keyAwareInserter.executeWithKey(connection, insert, long.class);
            // Commits on the caller's connection, so any other work pending on it is committed
            // too.
            connection.commit();
            return resultId;
        }
        catch (Exception e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
    }

    @Override
    public void updateWeeklyHours(final long id, Optional<Double> weeklyHours) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            QResource resource = resources.table(ALIAS);
            // An id that matches no row updates nothing and raises no error. Absent hours set the
            // column to NULL.
            queryFactory.update(connection, resource)
                    .where(resource.id().eq(id))
                    .set(resource.weeklyHours(), weeklyHours.orNull())
                    .execute();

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
            // A plain hash set, so unlike getResourceIdsForTeam the row order is not kept.
            Set<Resource> resourceList = Sets.newHashSet();

            QResource resource = resources.table(ALIAS);
            SelectQuery select = queryFactory.select(connection)
                    .from(resource).where(resource.teamId().eq(id));
            List<Tuple> tuples = select.list(resource.id(), resource.personId(), resource.weeklyHours());
            for (Tuple tuple : tuples)
            {
                Long resourceId = tuple.get(resource.id());
                Long personId = tuple.get(resource.personId());
                // A NULL weekly-hours column becomes an absent Optional.
                Optional<Double> weeklyHours = Optional.fromNullable(tuple.get(resource.weeklyHours()));

                resourceList.add(new DefaultResource.Builder(resourceId, personId).setWeeklyHours(weeklyHours).build());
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
    public Optional<Resource> get(final long resourceId) throws PersistenceException
    {
        final Connection conn = connectionProvider.borrowConnection();
        try
        {
            final QResource resource = resources.table(ALIAS);
            SelectQuery select =
                    queryFactory.select(conn)
                            .from(resource)
                            .where(resource.id().eq(resourceId));

            // Returns null when no row has this id. QueryDSL's uniqueResult throws if more than
            // one row matches, and that exception is wrapped below.
            final Tuple tuple = select.uniqueResult(resource.personId(), resource.weeklyHours());
            if (tuple == null)
            {
                return Optional.absent();
            }

            // A null person id would throw here on longValue and be reported as invalid data.
            return Optional.of(
                    new DefaultResource.Builder(resourceId, tuple.get(resource.personId()).longValue())
                            .setWeeklyHours(Optional.fromNullable(tuple.get(resource.weeklyHours()))).build()
            );
        }
        catch (Exception exception)
        {
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(conn);
        }
    }

    @Override
    public boolean delete(final long resourceId) throws PersistenceException
    {
        // The helper uses its own connection handling; this class adds none.
        return deletePersistence.delete(resourceId);
    }

    /**
     * @return true if resources of the team were found and deleted, false when the team had none
     * @throws PersistenceException if anything goes wrong
     */
    @Override
    public boolean deleteResourcesForTeam(final long teamId) throws PersistenceException
    {
        final Connection conn = connectionProvider.borrowConnection();

        try
        {
            final QResource resource = resources.table(ALIAS);

            final SQLDeleteClause clause = queryFactory.delete(conn, resource).where(resource.teamId().eq(teamId));
            final long execute = clause.execute();
            // When no rows matched, the method returns false without committing.
            if (execute <= 0)
            {
                return false;
            }
            conn.commit();

            return true;
        }
        catch (SQLException exception)
        {
            // Only SQLException is wrapped; runtime exceptions propagate unchanged after the
            // connection is returned.
            throw new PersistenceException("error deleting record", exception);
        }
        finally
        {
            connectionProvider.returnConnection(conn);
        }
    }

    @Override
    public QResource getTable()
    {
        // Returns a new handle with the shared alias, so queries built from it elsewhere match the
        // alias used here.
        return resources.table(ALIAS);
    }

    private Optional<Long> findResource(final long teamId, final long personId) throws PersistenceException
    {
        final Connection conn = connectionProvider.borrowConnection();
        try
        {
            QResource resource = resources.table(ALIAS);
            SelectQuery select =
                    queryFactory.select(conn)
                            .from(resource)
                            .where(
                                    resource.teamId().eq(teamId)
                                            .and(resource.personId().eq(personId))
                            );

            // Null means no row for this team and person. Two such rows would make uniqueResult
            // throw, and that is reported as invalid data.
            Long resourceId = select.uniqueResult(resource.id());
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
            connectionProvider.returnConnection(conn);
        }
    }
}
