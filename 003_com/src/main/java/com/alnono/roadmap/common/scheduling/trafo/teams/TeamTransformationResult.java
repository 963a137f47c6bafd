/*
 * Holds the mapping from teams to the resource groups built for them, plus the teams that got no
 * group. It answers lookups of a group by id.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class TeamTransformationResult implements TeamsTransformationResult {

    private final BiMap<SchedulingTeam, IResourceGroup> teamToGroup;
    private final Set<SchedulingTeam> ignoredTeams;

    TeamTransformationResult(BiMap<SchedulingTeam, IResourceGroup> teamToGroup, Set<SchedulingTeam> ignoredTeams) {
        this.teamToGroup = teamToGroup;
        this.ignoredTeams = ignoredTeams;
    }

    @Override
    public Set<IResourceGroup> getResourceGroups() {
        // A BiMap's values are unique, so its values view is already a Set and each group stands
        // for one team.
        return teamToGroup.values();
    }

    @Override
    public Optional<IResourceGroup> tryGetResourceGroup(String teamId) {
        // Linear scan that matches teamId against each group's own id, not against the team. The
        // first match wins. An empty map or no match gives absent.
        for (IResourceGroup group : teamToGroup.values()) {
            if (group.getId().equals(teamId)) {
                return Optional.of(group);
            }
        }
        return Optional.absent();
    }

    @Override
    public Set<SchedulingTeam> getIgnoredTeams() {
        return ignoredTeams;
    }
}
