/*
 * Passes team reads, creation and deletion straight to TeamPersistence, and adds two behaviours of
 * its own. findTeams takes either the query matches or all shareable teams, then cuts one page out
 * of that map with skip and limit over its entries, keeping the map's order. updateTeam runs an
 * action through TransactionHandler. The action takes the connection from the registry it is given
 * and hands that one connection to each setter. Only the fields present in the request are
 * written.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.NullableField;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.transaction.Action;
import com.atlassian.jpo.common.transaction.ConnectionAwareRegistry;
import com.atlassian.jpo.common.transaction.TransactionHandler;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.sql.Connection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.team.DefaultTeamService")
public class DefaultTeamService implements TeamService
{
    private final TeamPersistence teamPersistence;
    private final TransactionHandler transactionHandler;

    @Autowired
    public DefaultTeamService(TeamPersistence teamPersistence, TransactionHandler transactionHandler)
    {
        this.teamPersistence = teamPersistence;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Optional<Team> getTeam(EntityRequest entityRequest) throws PersistenceException
    {
        // Reads a shallow Team by the request's id, using the get method inherited from
        // ReadPersistence.
        return teamPersistence.get(entityRequest.getId());
    }

    @Override
    public Optional<DeepTeam> getDeepTeam(EntityRequest entityRequest) throws PersistenceException
    {
        return teamPersistence.tryGetDeepTeam(entityRequest.getId());
    }

    @Override
    public ImmutableMap<Long, DeepTeam> getDeepTeams(Set<Long> ids) throws PersistenceException
    {
        return teamPersistence.tryGetDeepTeams(ids);
    }

    @Override
    public ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException
    {
        return teamPersistence.getAllShareableTeams();
    }

    @Override
    public ImmutableMap<Long, DeepTeam> findTeams(FindTeamsRequest request) throws PersistenceException
    {
        // Without a query, every shareable team matches. Only the requested page of the matches is
        // returned.
        Optional<String> query = request.getQuery();
        if (query.isPresent())
        {
            return page(teamPersistence.findShareableTeams(query.get()), request);
        }
        else
        {
            return page(getAllShareableTeams(), request);
        }
    }

    /**
     * Page index 0 is the first page; each page holds page size teams, in the order of the matches.
     */
    private static ImmutableMap<Long, DeepTeam> page(ImmutableMap<Long, DeepTeam> teams, FindTeamsRequest request)
    {
        ImmutableMap.Builder<Long, DeepTeam> page = ImmutableMap.builder();
        // Index of the first entry on the page: pageIndex 2 and pageSize 10 give 20, so entries 20
        // to 29 form the page.
        long first = request.getPageIndex() * request.getPageSize();
        // Iterables.skip and limit take int, so both counts are capped at Integer.MAX_VALUE. A
        // skip past the end gives an empty page, and a page size of 0 also gives an empty page.
        for (Map.Entry<Long, DeepTeam> team : Iterables.limit(Iterables.skip(teams.entrySet(), (int) Math.min(first, Integer.MAX_VALUE)),
                (int) Math.min(request.getPageSize(), Integer.MAX_VALUE)))
        {
            // The keys come from a map, so they are unique and the builder gets no duplicate key.
            page.put(team);
        }
        return page.build();
    }

    @Override
    public long createTeam(TeamDescription teamDescription) throws PersistenceException
    {
        // Returns the long that insert returns; no id is given in, and the avatar Optional is
        // passed on unchanged.
        return teamPersistence.insert(teamDescription.getTitle(), teamDescription.isShareable(), teamDescription.getAvatarUrl());
    }

    @Override
    public void updateTeam(final UpdateTeamRequest request) throws Exception
    {
        // The action returns null because its result type is Void; any exception from the setters
        // propagates out of apply.
        transactionHandler.inDatabaseTransaction(new Action<Void, ConnectionAwareRegistry>()
        {
            @Override
            public Void apply(ConnectionAwareRegistry registry) throws Exception
            {
                Connection connection = registry.getConnection();
                applyUpdateRequest(connection, request);
                return null;
            }
        });
    }

    /**
     * Writes in a fixed order: title, then shareable, then avatar. A setter that throws stops the
     * later ones from running.
     */
    private void applyUpdateRequest(Connection connection, UpdateTeamRequest request) throws Exception
    {
        if (request.getTitle().isPresent())
        {
            teamPersistence.setTitle(connection, request.getId(), request.getTitle().get());
        }
        if (request.getShareable().isPresent())
        {
            teamPersistence.setShareable(connection, request.getId(), request.getShareable().get());
        }
        // An absent outer Optional leaves the avatar alone. A present NullableField passes its
        // inner Optional on, so an absent inner value is sent to setAvatarUrl as absent.
        if (request.getAvatarUrl().isPresent())
        {
            NullableField<String> avatarUrl = request.getAvatarUrl().get();
            teamPersistence.setAvatarUrl(connection, request.getId(), avatarUrl.getValue());
        }
    }

    @Override
    public boolean deleteTeam(EntityRequest entityRequest) throws PersistenceException
    {
        return teamPersistence.delete(entityRequest.getId());
    }
}
