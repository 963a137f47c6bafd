/*
 * Declares the team operations behind the team screens: fetching one team or a page of matches as
 * enriched teams, and creating, updating and deleting teams.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.person.FindResponse;
import com.atlassian.rm.teams.api.team.DeepEnrichedTeam;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.google.common.base.Optional;

/**
 * Teams as the team screens show them: each resource's person joined with its host user.
 */
public interface EnrichedTeamService
{
    /**
     * Absent when no team has the id.
     */
    Optional<DeepEnrichedTeam> getTeam(long teamId) throws PersistenceException, DataValidationException;

    boolean deleteTeam(long teamId) throws PersistenceException, DataValidationException;

    long createTeam(TeamDescription teamDescription) throws PersistenceException;

    void updateTeam(UpdateTeamRequest request) throws Exception;

    /**
     * Results are capped by the request, and the FindResponse tells whether more teams matched
     * than were returned.
     */
    FindResponse<DeepEnrichedTeam> findTeams(FindTeamsRequest request) throws PersistenceException, DataValidationException;
}
