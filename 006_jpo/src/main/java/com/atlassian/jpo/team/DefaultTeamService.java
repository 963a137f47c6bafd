/*
 * Team operations for callers, mostly passing ids from request objects straight to
 * TeamPersistence. updateTeam runs its field changes as an Action inside the transaction handler
 * and applies each one on the connection the registry supplies, so all of them share that
 * connection. findTeams chooses between a text search and the full list of shareable teams,
 * depending on whether the request has a query.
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

import java.sql.Connection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.team.DefaultTeamService")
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
    public Optional<Team> getTeam(EntityRequest entityRequest)
            throws PersistenceException
    {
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
    public ImmutableMap<Long, DeepTeam> findTeams(FindTeamsRequest request) throws PersistenceException {
        Optional<String> query = request.getQuery();
        if (query.isPresent())
        {
            // A present query string is passed to the persistence search unchanged.
            return teamPersistence.findShareableTeams(query.get());
        }
        else
        {
            return getAllShareableTeams();
        }
    }

    @Override
    public long createTeam(TeamDescription teamDescription) throws PersistenceException
    {
        // Returns the id that persistence assigns to the new team.
        return teamPersistence.insert(teamDescription.getTitle(), teamDescription.isShareable(), teamDescription.getAvatarUrl());
    }

    @Override
    public void updateTeam(final UpdateTeamRequest request) throws Exception
    {
        // The transaction handler calls the Action with a registry holding the connection for this
        // transaction.
        transactionHandler.inDatabaseTransaction(new Action<Void, ConnectionAwareRegistry>()
        {
            @Override
            public Void apply(ConnectionAwareRegistry registry) throws Exception
            {
                final Connection connection = registry.getConnection();
                applyUpdateRequest(connection, request);
                // The Action's result type is Void, so it returns null.
                return null;
            }
        });
    }

    // An absent field leaves that column unchanged. Present fields are written in this order:
    // title, shareable, avatar.
    private void applyUpdateRequest(final Connection connection, final UpdateTeamRequest request) throws Exception
    {
        if (request.getTitle().isPresent())
        {
            teamPersistence.setTitle(connection, request.getId(), request.getTitle().get());
        }

        if (request.getShareable().isPresent())
        {
            teamPersistence.setShareable(connection, request.getId(), request.getShareable().get());
        }

        // The outer Optional only says whether to touch the avatar at all. The NullableField's
        // value is the Optional passed to setAvatarUrl, so a present wrapper around an empty value
        // still counts as a change.
        if (request.getAvatarUrl().isPresent())
        {
            NullableField<String> avatarUrl = request.getAvatarUrl().get();
            teamPersistence.setAvatarUrl(connection, request.getId(), avatarUrl.getValue());
        }
    }

    @Override
    public boolean deleteTeam(final EntityRequest entityRequest)
            throws PersistenceException
    {
        // Returns whatever boolean persistence reports for deleting this id.
        return teamPersistence.delete(entityRequest.getId());
    }

}
