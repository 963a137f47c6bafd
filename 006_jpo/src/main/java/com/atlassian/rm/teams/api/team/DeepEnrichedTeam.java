package com.atlassian.rm.teams.api.team;

import com.atlassian.rm.teams.api.resource.DeepEnrichedResource;

import java.util.List;

/**
 * A team with its resources, each resource's person joined with the person's host user.
 */
public interface DeepEnrichedTeam extends Team
{
    List<DeepEnrichedResource> getResources();
}
