/*
 * Team operations at service level, taking request objects in place of bare ids.
 * DefaultTeamService implements this by delegating to TeamPersistence. updateTeam declares
 * Exception, not PersistenceException, because its work runs in a transaction Action whose apply
 * may throw any exception.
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
    Optional<Team> getTeam(EntityRequest request) throws PersistenceException;

    Optional<DeepTeam> getDeepTeam(EntityRequest request) throws PersistenceException;
    ImmutableMap<Long, DeepTeam> getDeepTeams(Set<Long> ids) throws PersistenceException;

    ImmutableMap<Long, DeepTeam> getAllShareableTeams() throws PersistenceException;
    long createTeam(TeamDescription teamDescription) throws PersistenceException;

    ImmutableMap<Long, DeepTeam> findTeams(FindTeamsRequest request) throws PersistenceException;

    void updateTeam(final UpdateTeamRequest request) throws Exception;

    boolean deleteTeam(EntityRequest entityRequest) throws PersistenceException;
}
