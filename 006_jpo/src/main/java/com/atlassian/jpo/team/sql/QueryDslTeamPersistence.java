/*
 * Stores and reads teams with QueryDSL. It covers insert, listing ids, single lookups, deep
 * lookups that join resources and persons, searches for shareable teams, and per-column updates.
 * Insert and the reads borrow a connection and hand it back in finally. The three setters instead
 * use the caller's connection and commit it without returning it. Deletion goes to
 * TeamDeletePersistence. Every deep read ends in getDeepTeams, which folds the joined rows into
 * one DeepTeam per team id.
 */
package com.atlassian.jpo.team.sql;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.PersonPersistence;
import com.atlassian.jpo.person.data.TupleToPersonTransformer;
import com.atlassian.jpo.person.schema.QPerson;
import com.atlassian.jpo.resource.ResourcePersistence;
import com.atlassian.jpo.resource.data.DefaultDeepResource;
import com.atlassian.jpo.resource.schema.QResource;
import com.atlassian.jpo.team.TeamPersistence;
import com.atlassian.jpo.team.data.DefaultDeepTeam;
import com.atlassian.jpo.team.data.DefaultTeam;
import com.atlassian.jpo.team.schema.QTeam;
import com.atlassian.jpo.team.schema.QTeamFactory;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;
import com.atlassian.pocketknife.api.querydsl.DatabaseCompatibilityKit;
import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.atlassian.pocketknife.api.querydsl.SelectQuery;
import com.atlassian.rm.teams.api.person.Person;
import com.atlassian.rm.teams.api.resource.DeepResource;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.Team;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mysema.query.Tuple;
import com.mysema.query.sql.dml.SQLInsertClause;
import com.mysema.query.types.Predicate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.team.sql.QueryDslTeamPersistence")
public class QueryDslTeamPersistence implements TeamPersistence
{
    // Alias used for every team table built in this class, so all queries here refer to the team
    // table by the same name.
    static final String ALIAS = "team";

    private final ConnectionProvider connectionProvider;
    // Used only in insert, to run the insert and read back the generated key.
    private final DatabaseCompatibilityKit keyAwareInserter;
    private final QueryFactory queryFactory;
    private final QTeamFactory teams;
    private final ResourcePersistence resourcePersistence;
    private final PersonPersistence personPersistence;
    private final TeamDeletePersistence deletePersistence;

    @Autowired
    public QueryDslTeamPersistence(ConnectionProvider connectionProvider, DatabaseCompatibilityKit keyAwareInserter, QueryFactory queryFactory, QTeamFactory teams, TeamDeletePersistence deletePersistence, ResourcePersistence resourcePersistence, PersonPersistence personPersistence)
    {
        this.connectionProvider = connectionProvider;
        this.keyAwareInserter = keyAwareInserter;
        this.queryFactory = queryFactory;
        this.teams = teams;
        this.deletePersistence = deletePersistence;
        this.resourcePersistence = resourcePersistence;
        this.personPersistence = personPersistence;
    }

    @Override
    public long insert(final String title, final boolean shareable, final Optional<String> avatarUrl) throws PersistenceException
    {
        // Borrowed outside the try, so if borrowing itself throws there is nothing to hand back in
        // finally.
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);

            final SQLInsertClause insert = queryFactory.insert(connection, team)
                    .set(team.title(), title)
                    .set(team.shareable(), shareable)
                    .set(team.avatarUrl(),avatarUrl.orNull());

            // Runs the insert and returns the generated id as a primitive long; the commit comes
            // afterwards, so the row is durable before the id reaches the caller.
            long id = keyAwareInserter.executeWithKey(connection, insert, Long.TYPE);
            connection.commit();
            return id;
        }
        catch (SQLException e)
        {
            // Only SQLException is caught here; its message is copied into the
            // PersistenceException and the original is kept as the cause.
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public Set<Long> getTeamIds() throws PersistenceException
    {
        // No catch clause: failures propagate unwrapped, and the connection is still handed back
        // in finally.
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            Set<Long> teamIds = Sets.newHashSet();
            final QTeam team = teams.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(team);

            // Every team id in the table goes into a hash set, so an empty table gives an empty
            // set and the order is not kept.
            for (Long id : select.list(team.id()))
            {
                teamIds.add(id);
            }

            return teamIds;
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public Optional<Team> get(final long teamId) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(team)
                    .where(team.id().eq(teamId));

            // Yields null when no row matches the id, and that case falls through to the absent
            // result below.
            final Tuple tuple = select.uniqueResult(team.title(), team.shareable(), team.avatarUrl());

            if (tuple != null)
            {
                return Optional.<Team>of(new DefaultTeam.Builder(teamId, tuple.get(team.title()))
                        .setShareable(tuple.get(team.shareable()))
                        .setAvatarUrl(Optional.fromNullable(tuple.get(team.avatarUrl())))
                        .build());
            }

            return Optional.absent();
        }
        catch (DataValidationException exception)
        {
            // Raised when a stored row fails builder validation, for example a null title; it is
            // reported as a persistence error.
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    @Override
    public Optional<DeepTeam> tryGetDeepTeam(final long teamId) throws PersistenceException
    {
        // Reuses the batch query with a one-element set; an id with no team row is missing from
        // the map, so the result is absent.
        final ImmutableMap<Long,DeepTeam> teamsMap = tryGetDeepTeams(Sets.newHashSet(teamId));
        final DeepTeam team =  teamsMap.get(teamId);

        return Optional.fromNullable(team);
    }

    @Override
    public ImmutableMap<Long, DeepTeam> tryGetDeepTeams(final Set<Long> teamIds) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final QResource resource = resourcePersistence.getTable();
            final QPerson person = personPersistence.getTable();
            // Left joins keep teams that have no resources: such a team yields one row whose
            // resource and person columns are null. Distinct collapses any duplicate rows produced
            // by the joins.
            final SelectQuery select = queryFactory.select(connection).distinct().from(team)
                    .where(team.id().in(teamIds))
                    .leftJoin(resource).on(team.id().eq(resource.teamId()))
                    .leftJoin(person).on(person.id().eq(resource.personId()));

            return getDeepTeams(team, resource, person, select);
        }
        catch (DataValidationException exception)
        {
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    public boolean delete(final long teamId) throws PersistenceException
    {
        // Delegated entirely; any cascade to other tables is configured in TeamDeletePersistence.
        return deletePersistence.delete(teamId);
    }

    @Override
    public ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);
            // Any exception is wrapped again, including a PersistenceException already thrown by
            // findTeams, so callers may see it nested as a cause.
            return findTeams(team.shareable().isTrue());
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    @Override
    public ImmutableMap<Long, DeepTeam> findShareableTeams(String query) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);
            // Case-insensitive substring match on the title among shareable teams only; for
            // example, the query "ops" matches a shareable team titled "DevOps" but not an
            // unshareable one.
            return findTeams(team.shareable().isTrue().and(team.title().containsIgnoreCase(query)));
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    // Same join shape as tryGetDeepTeams, but filtered by any predicate the caller supplies.
    private ImmutableMap<Long, DeepTeam> findTeams(final Predicate predicate) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final QResource resource = resourcePersistence.getTable();
            final QPerson person = personPersistence.getTable();
            final SelectQuery select = queryFactory.select(connection).distinct().from(team)
                    .where(predicate)
                    .leftJoin(resource).on(team.id().eq(resource.teamId()))
                    .leftJoin(person).on(person.id().eq(resource.personId()));

            return getDeepTeams(team,resource,person,select);
        }
        catch (DataValidationException exception)
        {
            throw new PersistenceException("invalid data stored", exception);
        }
        finally
        {
            connectionProvider.returnConnection(connection);
        }
    }

    private ImmutableMap<Long, DeepTeam> getDeepTeams(QTeam team, QResource resource, QPerson person, SelectQuery select) throws DataValidationException
    {
        // The team avatar column is not selected, so every DeepTeam built from these rows has an
        // absent avatar (the builder default), even when one is stored.
        final List<Tuple> resultSet = select.list(team.id(),team.title(), team.shareable(),
                resource.id(), resource.weeklyHours(), person.id(), person.title(), person.avatarUrl(), person.jiraUserId());

        // A null or empty result gives an empty map rather than null.
        if (resultSet != null && !resultSet.isEmpty())
        {
            // Linked maps keep teams and their resources in the order the rows arrive. The person
            // cache lets a person who shows up in several rows share one Person object.
            final Map<Long, Team> teams = Maps.newLinkedHashMap();
            final Map<Long, List<DeepResource>> resourcesByTeam = Maps.newLinkedHashMap();
            final Map<Long, Person> persons = Maps.newHashMap();

            for (Tuple tuple : resultSet)
            {
                long teamId = tuple.get(team.id());
                // Only the first row for a team id builds the Team; later rows for that id only
                // add resources.
                if (!teams.containsKey(teamId))
                {
                    final DefaultTeam teamEntry = new DefaultTeam.Builder(
                            teamId, tuple.get(team.title())).
                            setShareable(tuple.get(team.shareable())).
                            build();

                    teams.put(teamId, teamEntry);
                }

                List<DeepResource> resourcesForTeam = resourcesByTeam.get(teamId);
                // Every team gets a list, even one with no resources, so DefaultDeepTeam later
                // receives an empty list rather than a null it would reject.
                if(resourcesForTeam == null)
                {
                    resourcesForTeam = Lists.newArrayList();
                    resourcesByTeam.put(teamId, resourcesForTeam);
                }

                DefaultDeepResource defaultDeepResource;
                Long resourceId = tuple.get(resource.id());
                Long personId = tuple.get(person.id());
                // A resource is added only when both the resource id and the person id are
                // present. For teams 7 and 8, the rows (7, resource 11, person 3), (7, resource
                // 12, person 4) and (8, null, null) give team 7 two resources and team 8 none.
                if (resourceId != null && personId != null)
                {
                    Person personObject = persons.get(personId);
                    if(personObject == null)
                    {
                        personObject = TupleToPersonTransformer.fromTuple(personId, tuple, person);
                        persons.put(personId, personObject);
                    }

                    defaultDeepResource = new DefaultDeepResource.Builder(resourceId, personObject).
                            setWeeklyHours(Optional.fromNullable(tuple.get(resource.weeklyHours()))).
                            build();

                    resourcesForTeam.add(defaultDeepResource);
                }
                resourcesByTeam.put(teamId, resourcesForTeam);
            }

            Map<Long, DeepTeam> retVal = Maps.newLinkedHashMap();
            // Second pass: each collected team is rebuilt as a DefaultDeepTeam by copying its id,
            // title and shareable flag and attaching its resource list.
            for (Team entry : teams.values())
            {
                List<DeepResource> teamResources = resourcesByTeam.get(entry.getId());
                final DefaultDeepTeam defaultTeam = new DefaultDeepTeam.Builder(entry.getId(), entry.getTitle())
                        .setShareable(entry.isShareable())
                        .setResources(teamResources)
                        .build();

                retVal.put(defaultTeam.getId(), defaultTeam);
            }

            // ImmutableMap.copyOf keeps the insertion order of the linked map, so teams come back
            // in row order.
            return ImmutableMap.copyOf(retVal);
        }

        return ImmutableMap.of();
    }

    @Override
    public void setTitle(Connection connection, long id, String title) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            // Runs on the caller's connection and commits it, but never returns it to the
            // provider. The updated-row count is ignored, so an unknown id changes nothing and
            // raises no error.
            queryFactory.update(connection, team)
                    .where(team.id().eq(id))
                    .set(team.title(), title)
                    .execute();

            connection.commit();
        }
        catch (Exception e)
        {
            // Every failure, including a failed commit, is wrapped in PersistenceException.
            throw new PersistenceException(e);
        }
    }

    @Override
    public void setShareable(Connection connection, long id, boolean shareable) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            // Same pattern as setTitle: the caller's connection, a commit, and no check on how
            // many rows changed.
            queryFactory.update(connection, team)
                    .where(team.id().eq(id))
                    .set(team.shareable(), shareable)
                    .execute();

            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    @Override
    public void setAvatarUrl(Connection connection, long id, Optional<String> avatarUrl) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            queryFactory.update(connection, team)
                    .where(team.id().eq(id))
                    .set(team.avatarUrl(), avatarUrl.orNull())
                    .execute();

            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

}
