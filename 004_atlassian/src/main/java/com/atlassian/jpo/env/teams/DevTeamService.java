/*
 * Answers team calls with constants. Creation reports id 42 and deletion reports true. Team and
 * team-id lookups return new empty collections, and an update returns null instead of a result
 * object.
 */
package com.atlassian.jpo.env.teams;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.teams.DevTeamService")
class DevTeamService implements EnvironmentTeamService
{
    @Override
    public long createTeam(EnvironmentCreateTeamRequest createTeamRequest) throws EnvironmentServiceException
    {
        return 42;
    }

    @Override
    public boolean deleteTeam(long teamId) throws EnvironmentServiceException
    {
        return true;
    }

    @Override
    public Map<Long, DeepTeam> getTeams(final Set<Long> teamIds) throws EnvironmentServiceException
    {
        // Team 42, reported by createTeam, is never returned here.
        return Maps.newHashMap();
    }

    @Override
    public EnvironmentUpdateTeamResult updateTeam(EnvironmentUpdateTeamRequest updateTeamRequest)
    {
        // Callers get null rather than an EnvironmentUpdateTeamResult.
        return null;
    }

    public Set<Long> getTeamIds() throws EnvironmentServiceException
    {
        return Sets.newHashSet();
    }
}
