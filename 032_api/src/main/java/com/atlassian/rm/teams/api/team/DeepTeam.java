/*
 * A team together with its resources, each carrying its full person.
 */
package com.atlassian.rm.teams.api.team;

import com.atlassian.rm.teams.api.resource.DeepResource;

import java.util.List;

public interface DeepTeam extends Team
{
    List<DeepResource> getResources();
}
