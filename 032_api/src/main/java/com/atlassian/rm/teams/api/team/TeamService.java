/*
 * Creates and deletes teams, and loads a requested set of teams at once. The loaded teams are
 * fully expanded and keyed by team id.
 */
package com.atlassian.rm.teams.api.team;

import com.atlassian.rm.teams.api.common.TeamManagementException;

import java.util.Map;
import java.util.Set;

public interface TeamService {

    long createTeam(String title, boolean silent) throws TeamManagementException;

    boolean deleteTeam(long teamId) throws TeamManagementException;

    Map<Long, DeepTeam> getDeepTeams(Set<Long> teamIds) throws TeamManagementException;
}
