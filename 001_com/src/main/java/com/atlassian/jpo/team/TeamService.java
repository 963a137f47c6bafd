/*
 * Internal team operations, implemented by com.atlassian.jpo.team.DefaultTeamService and wrapped
 * by the exported API service. Lookups take an EntityRequest or raw ids and return Guava Optional
 * values or ImmutableMaps keyed by team id.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.Team;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Set;

public interface TeamService
{
    Optional<Team> getTeam(EntityRequest entityRequest) throws PersistenceException;

    Optional<DeepTeam> getDeepTeam(EntityRequest entityRequest) throws PersistenceException;

    ImmutableMap<Long, DeepTeam> getDeepTeams(Set<Long> ids) throws PersistenceException;

    ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException;

    long createTeam(TeamDescription teamDescription) throws PersistenceException;

    /**
     * Returns one page of the matches, as set by the request's index and size.
     */
    ImmutableMap<Long, DeepTeam> findTeams(FindTeamsRequest request) throws PersistenceException;

    /**
     * Declares Exception because the transaction action it runs may throw any exception.
     */
    void updateTeam(UpdateTeamRequest request) throws Exception;

    boolean deleteTeam(EntityRequest entityRequest) throws PersistenceException;
}
