/*
 * Stores and reads teams through QueryDSL. Most methods borrow a connection from the provider and
 * return it in a finally block. Plain reads build a DefaultTeam from one row. Deep reads left-join
 * the team, resource and person tables and fold the flat rows into DeepTeams in getDeepTeams.
 * Insert commits on its own borrowed connection, while the setters commit on a connection the
 * caller supplies and keeps. Deletion goes to TeamDeletePersistence.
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

@Component (QueryDslTeamPersistence.COMPONENT_NAME)
public class QueryDslTeamPersistence implements TeamPersistence
{
    static final String COMPONENT_NAME = "com.atlassian.jpo.team.sql.QueryDslTeamPersistence";
    // Every QTeam built here uses this alias, so predicates made from one instance match queries
    // made from another.
    static final String ALIAS = "team";

    private final ConnectionProvider connectionProvider;
    // Used only by insert, to run the statement and read back the generated key.
    private final DatabaseCompatibilityKit keyAwareInserter;
    private final QueryFactory queryFactory;
    private final QTeamFactory teams;
    private final ResourcePersistence resourcePersistence;
    private final PersonPersistence personPersistence;
    private final TeamDeletePersistence deletePersistence;

    @Autowired
    public QueryDslTeamPersistence(final ConnectionProvider connectionProvider,
                                   final DatabaseCompatibilityKit keyAwareInserter,
                                   final QueryFactory queryFactory,
                                   final QTeamFactory teams,
                                   final TeamDeletePersistence deletePersistence,
                                   final ResourcePersistence resourcePersistence,
                                   final PersonPersistence personPersistence)
    {
        this.connectionProvider = connectionProvider;
        this.keyAwareInserter = keyAwareInserter;
        this.queryFactory = queryFactory;
        this.teams = teams;
        this.deletePersistence = deletePersistence;
        this.resourcePersistence = resourcePersistence;
        this.personPersistence = personPersistence;
    }

    // Inserts one team row and returns its generated id; an absent avatar URL is stored as null.
    @Override
    public long insert(final String title,
                       final boolean shareable,
                       final Optional<String> avatarUrl) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final SQLInsertClause insert = queryFactory.insert(connection, team)
                    .set(team.title(), title)
                    .set(team.shareable(), shareable)
                    .set(team.avatarUrl(), avatarUrl.orNull());

            // If the commit below throws, the SQLException is wrapped and no id is returned.
            final long id = keyAwareInserter.executeWithKey(connection, insert, long.class);
            connection.commit();
            return id;
        } catch (SQLException e)
        {
            throw new PersistenceException(e.getMessage(), e);
        }
        finally
        {
            // Runs on success and failure alike, so a failed statement never keeps the borrowed
            // connection.
            connectionProvider.returnConnection(connection);
        }
    }

    // Reads the id of every team row with no filter; an empty table gives an empty set, and the
    // set drops any repeated id.
    @Override
    public Set<Long> getTeamIds() throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            Set<Long> teamIds = Sets.newHashSet();

            final QTeam team = teams.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection).from(team);
            List<Long> list = select.list(team.id());
            for (Long id : list)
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

    // Looks up one team by id; a stored null avatar URL becomes an absent Optional.
    @Override
    public Optional<Team> get(long id) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final SelectQuery select = queryFactory.select(connection)
                    .from(team)
                    .where(team.id().eq(id));

            // uniqueResult gives null when no row matches, which the check below turns into
            // Optional.absent.
            final Tuple tuple = select.uniqueResult(team.title(),
                    team.shareable(),
                    team.avatarUrl());
            if (tuple != null)
            {
                // The builder may raise DataValidationException on bad stored values, reported
                // below as PersistenceException.
                return Optional.<Team>of(new DefaultTeam.Builder(id, tuple.get(team.title()))
                        .setShareable(tuple.get(team.shareable()))
                        .setAvatarUrl(Optional.fromNullable(tuple.get(team.avatarUrl())))
                        .build());
            }
            else
            {
                return Optional.absent();
            }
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

    // Reuses the batch lookup with a one-element set; a missing id has no map entry, so the result
    // is absent.
    @Override
    public Optional<DeepTeam> tryGetDeepTeam(long id) throws PersistenceException
    {
        ImmutableMap<Long, DeepTeam> teamsMap = tryGetDeepTeams(Sets.newHashSet(id));
        final DeepTeam team = teamsMap.get(id);
        return Optional.<DeepTeam>fromNullable(team);
    }

    // Returns one DeepTeam per id that exists; unknown ids are simply left out of the map.
    @Override
    public ImmutableMap<Long, DeepTeam> tryGetDeepTeams(Set<Long> ids) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final QResource resource = resourcePersistence.getTable();
            final QPerson person = personPersistence.getTable();

            // Left joins keep teams with no resources, whose rows carry null resource and person
            // columns; distinct drops repeated identical rows.
            final SelectQuery select = queryFactory.select(connection)
                    .distinct()
                    .from(team)
                    .where(team.id().in(ids))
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

    // Hands the whole delete to TeamDeletePersistence; no connection is borrowed here.
    @Override
    public boolean delete(long id) throws PersistenceException
    {
        return deletePersistence.delete(id);
    }

    // Any exception, including a PersistenceException from findTeams, is wrapped in a new
    // PersistenceException.
    @Override
    public ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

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

            // Matches shareable teams whose title contains the query regardless of case, e.g.
            // query "ops" matches the title "DevOps".
            return findTeams(team.shareable().isTrue().and(team.title().containsIgnoreCase(query)));
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    // Same joined select as tryGetDeepTeams, filtered by the caller's predicate instead of an id
    // set; the predicate must be built on a QTeam with ALIAS so it refers to this query's team
    // table.
    private ImmutableMap<Long, DeepTeam> findTeams(Predicate predicate) throws PersistenceException
    {
        final Connection connection = connectionProvider.borrowConnection();
        try
        {
            final QTeam team = teams.table(ALIAS);
            final QResource resource = resourcePersistence.getTable();
            final QPerson person = personPersistence.getTable();


            final SelectQuery select = queryFactory.select(connection)
                    .distinct()
                    .from(team)
                    .where(predicate)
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

    // Runs the select and folds its flat rows, one per team and resource pair, into DeepTeams
    // keyed by team id. E.g. rows (team 1, resource 10, person 5), (team 1, resource 11, person 5)
    // and (team 2, null, null) give team 1 with two resources sharing one Person, and team 2 with
    // an empty list.
    private ImmutableMap<Long, DeepTeam> getDeepTeams(QTeam team, QResource resource, QPerson person, SelectQuery select) throws DataValidationException
    {
        final List<Tuple> resultSet = select.list(team.id(), team.title(), team.shareable(),
                resource.id(), resource.weeklyHours(),
                person.id(), person.title(), person.avatarUrl(), person.jiraUserId());

        // A null or empty result gives an empty map.
        if (resultSet != null && !resultSet.isEmpty())
        {
            // Linked maps keep the order in which teams first appear in the rows, and that becomes
            // the order of the returned map; persons only caches Person objects by id.
            Map<Long, Team> teams = Maps.newLinkedHashMap();
            Map<Long, List<DeepResource>> resourcesByTeam = Maps.newLinkedHashMap();
            Map<Long, Person> persons = Maps.newHashMap();

            for (Tuple tuple : resultSet)
            {
                //noinspection ConstantConditions
                long teamId = tuple.get(team.id());

                // A team spans one row per joined resource, so it is built from its first row
                // only.
                if(!teams.containsKey(teamId))
                {
                    DefaultTeam teamEntry = new DefaultTeam.Builder(teamId, tuple.get(team.title()))
                            .setShareable(tuple.get(team.shareable()))
                            .build();

                    teams.put(teamId, teamEntry);
                }

                // Each team gets a list, even an empty one, so teams without resources still
                // receive a resource list.
                List<DeepResource> resourcesForTeam = resourcesByTeam.get(teamId);
                if(resourcesForTeam == null)
                {
                    resourcesForTeam = Lists.newArrayList();
                    resourcesByTeam.put(teamId, resourcesForTeam);
                }

                Long resourceId = tuple.get(resource.id());
                Long personId = tuple.get(person.id());
                // Both ids are null where the left join found no resource; a resource whose person
                // row is missing is skipped as well.
                if (resourceId != null && personId != null)
                {
                    Person personObject = persons.get(personId);
                    if (personObject == null)
                    {
                        personObject = TupleToPersonTransformer.fromTuple(personId, tuple, person);
                        persons.put(personId, personObject);
                    }

                    // Null weekly hours become an absent Optional.
                    DefaultDeepResource defaultDeepResource = new DefaultDeepResource.Builder(resourceId, personObject)
                            .setWeeklyHours(Optional.fromNullable(tuple.get(resource.weeklyHours())))
                            .build();
                    resourcesForTeam.add(defaultDeepResource);
                }

                resourcesByTeam.put(teamId, resourcesForTeam);
            }

            // Only id, title, shareable and resources are carried over, matching the team columns
            // selected above.
            Map<Long, DeepTeam> retVal = Maps.newLinkedHashMap();
            for (Team entry : teams.values())
            {
                List<DeepResource> teamResources = resourcesByTeam.get(entry.getId());

                DeepTeam defaultTeam = new DefaultDeepTeam.Builder(entry.getId(), entry.getTitle())
                        .setShareable(entry.isShareable())
                        .setResources(teamResources)
                        .build();

                retVal.put(defaultTeam.getId(), defaultTeam);
            }

            // ImmutableMap.copyOf keeps the linked map's iteration order.
            return ImmutableMap.copyOf(retVal);
        }
        else
        {
            return ImmutableMap.of();
        }
    }

    // Updates the title on the caller's connection and commits it; the connection is neither
    // borrowed nor returned here. The affected row count is discarded, so an unknown id raises no
    // error.
    @Override
    public void setTitle(final Connection connection, long id, String title) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            queryFactory.update(connection, team).where(team.id().eq(id)).set(team.title(), title).execute();

            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    // Same pattern as setTitle, for the shareable flag.
    @Override
    public void setShareable(final Connection connection, long id, boolean shareable) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            queryFactory.update(connection, team).where(team.id().eq(id)).set(team.shareable(), shareable).execute();

            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }

    // Same pattern as setTitle; an absent avatar URL writes null.
    @Override
    public void setAvatarUrl(final Connection connection, long id, Optional<String> avatarUrl) throws PersistenceException
    {
        try
        {
            final QTeam team = teams.table(ALIAS);

            queryFactory.update(connection, team).where(team.id().eq(id)).set(team.avatarUrl(), avatarUrl.orNull()).execute();

            connection.commit();
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
    }
}
