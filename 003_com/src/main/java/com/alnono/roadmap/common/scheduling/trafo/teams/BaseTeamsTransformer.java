/*
 * Turns each team of a scheduling plan into a resource group through the subclass hook
 * tryGetResourceGroup, collecting the outcome into a result that pairs teams with their groups and
 * lists the teams that got none. The base class owns the loop, the logging and the result type;
 * subclasses decide per team only whether and how a group is built.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;

import java.util.Set;

abstract class BaseTeamsTransformer implements TeamsTransformer {

    private final static Log LOGGER = Log.with(BaseTeamsTransformer.class);

    @Override
    public TeamsTransformationResult createResourceGroups(SchedulingPlan plan, IResourceTypeMapping resourceTypeMapping) {
        LOGGER.debug("create resource group for teams: %s", Joiner.on(",").join(plan.getTeams()));
        // A bimap allows lookup from team to group and back; Guava's put rejects a group already
        // bound to another team, so two teams must never yield equal groups.
        final BiMap<SchedulingTeam, IResourceGroup> biMap = HashBiMap.create();
        final Set<SchedulingTeam> ignoredTeams = Sets.newHashSet();
        for (SchedulingTeam team : plan.getTeams()) {
            final Optional<IResourceGroup> resourceGroup = tryGetResourceGroup(resourceTypeMapping, team, plan);
            if (resourceGroup.isPresent()) {
                biMap.put(team, resourceGroup.get());
            } else {
                ignoredTeams.add(team);
            }
        }
        LOGGER.debug("created resource groups : %s", Joiner.on(",").join(biMap.values()));
        final TeamsTransformationResult result = new TeamTransformationResult(biMap, ignoredTeams);
        return result;
    }

    protected abstract Optional<IResourceGroup> tryGetResourceGroup(IResourceTypeMapping resourceTypeMapping, SchedulingTeam team, SchedulingPlan plan);
}
