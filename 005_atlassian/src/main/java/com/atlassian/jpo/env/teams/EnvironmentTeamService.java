package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.EnvironmentTeamManagementNotAvailableException;

import java.util.Map;
import java.util.Set;

/**
 * Team management in the environment. Every method except updateTeam declares
 * EnvironmentTeamManagementNotAvailableException. updateTeam accepts rollback requests as well:
 * passing a result's rollback request back in undoes the earlier update. getTeams returns teams
 * keyed by id.
 */
public interface EnvironmentTeamService {
    /**
     * Save a new team in an environment
     *
     * @param request - {@link EnvironmentCreateTeamRequest}
     * @return Id for the create team
     * @throws EnvironmentServiceException
     *          if the request is null
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     */
    long createTeam(EnvironmentCreateTeamRequest request) throws EnvironmentServiceException, EnvironmentTeamManagementNotAvailableException;

    /**
     * Delete an existing team in an environment
     *
     * @param teamId - team Id
     * @return boolean to indicate whether team delete was a success
     * @throws EnvironmentServiceException
     *          if the request is null
     * @throws EnvironmentTeamManagementNotAvailableException
     *          if team management is not available
     */
    boolean deleteTeam(long teamId) throws EnvironmentServiceException, EnvironmentTeamManagementNotAvailableException;

    /**
     * Retrieves data for a number of teams in an environment
     *
     * @param teamIds - IDs of teams to retrieve.
     * @return map of teams
     */
    Map<Long, DeepTeam> getTeams(final Set<Long> teamIds) throws EnvironmentServiceException, EnvironmentTeamManagementNotAvailableException;


    /**
     * Updates an existing team in an environment
     *
     * @param request - Request to update (or rollback)
     * @return Result of update or rollback, includes a rollback request that can be replayed to undo the update.
     * @throws EnvironmentServiceException
     *          if the request is null
     */
    EnvironmentUpdateTeamResult updateTeam(EnvironmentUpdateTeamRequest request) throws EnvironmentServiceException;
}
