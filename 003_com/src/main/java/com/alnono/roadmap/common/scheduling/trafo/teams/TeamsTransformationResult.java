package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;

import java.util.Set;

/**
 * The resource groups created from a plan's teams, and the teams left out.
 */
public interface TeamsTransformationResult {

    Set<IResourceGroup> getResourceGroups();

    Optional<IResourceGroup> tryGetResourceGroup(String teamId);

    Set<SchedulingTeam> getIgnoredTeams();
}
