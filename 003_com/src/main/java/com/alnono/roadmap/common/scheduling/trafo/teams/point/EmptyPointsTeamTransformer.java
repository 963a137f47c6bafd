/*
 * Builds a resource group for a point-based team that has no individual members to schedule.
 * createEmptyTeam derives sprint slots from the team and the global sprint length. It resolves the
 * velocity through the base class and turns it into a linear velocity function via the factory.
 * That function is wrapped as the supply of a single synthetic resource which can do every stage
 * and skill type from the mapping. The group holds that one resource, and strict stage division
 * defaults to true when the plan leaves it unset.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingConfig;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.ScrumSprintTransformer;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.LinearTeamVelocityFunction;
import com.alnono.roadmap.scheduling.data.group.ResourceGroupFactory;
import com.alnono.roadmap.scheduling.data.group.TeamVelocitySupplyWrapper;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.resources.Resource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.ResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.collection.ImmutableNonEmptyPositiveTroveMap;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class EmptyPointsTeamTransformer extends BasePointTeamTransformer {

    private static final Log LOGGER = Log.with(EmptyPointsTeamTransformer.class);

    /**
     * Sort key of the synthetic team resource; it is the only member of its group.
     */
    static final String SORT_KEY = "0";

    /**
     * Kept here because the base class stores only the sprint transformer, while the velocity
     * function also needs the presence function.
     */
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    //<editor-fold desc="Constructors">
    public EmptyPointsTeamTransformer(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        super(timeTransformer, timeStepPresenceFunction);
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    EmptyPointsTeamTransformer(ScrumSprintTransformer sprintTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        super(sprintTransformer);
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }
    //</editor-fold>

    public IResourceGroup createEmptyTeam(
            SchedulingTeam team,
            IResourceTypeMapping resourceTypeMapping,
            SchedulingConfig planConfiguration) {

        LOGGER.debug("create team resource for team: %s", team);

        // The team and the global sprint length determine the slot boundaries that the velocity
        // and the group both index.
        WorkSlotsDefinition slotDefinition = sprintTransformer.createWorkSlotDefinition(team, planConfiguration.getGlobalSprintLength());
        // Team velocity, then global default, then 40 points.
        float velocity = getVelocity(team, planConfiguration.getGlobalDefaultVelocity());

        // The factory adds the team's incremental adjustment, treating null as 0.
        LinearTeamVelocityFunction teamVelocity = LinearTeamVelocityFunctionFactory.createInstance(team, velocity, slotDefinition, timeStepPresenceFunction);
        TeamVelocitySupplyWrapper supplyFunction = new TeamVelocitySupplyWrapper(teamVelocity, slotDefinition);

        // The union merges the stage types and the skill types, so a type used as both appears
        // once.
        ImmutableNonEmptyPositivePrimitivesMap<IResourceType> skillMap =
                createFullMap(Sets.union(resourceTypeMapping.getStageTypeMapping().values(), resourceTypeMapping.getSkillTypeMapping().values()));

        // For example, team "7" gives the id "team-resource-7", and the resource belongs to group
        // "7".
        IWorkResource teamResource = new Resource(
                "team-resource-" + team.getId(),
                team.getId(),
                skillMap,
                supplyFunction,
                null,
                SORT_KEY);

        IResourceGroup group = ResourceGroupFactory.createResourceGroup(
                team.getId(),
                Sets.newHashSet(teamResource),
                slotDefinition,
                null,
                team.getSortOrder().toString(),
                Optional.fromNullable(planConfiguration.getStrictStageDivision()).or(true));

        LOGGER.debug("created resource group: %s", group);

        return group;
    }

    /**
     * Gives every type weight 1, so the single resource can work on any mapped type. With no
     * mapped types it uses the dummy type, so the map handed to tryCreate is never empty.
     */
    private ImmutableNonEmptyPositivePrimitivesMap<IResourceType> createFullMap(Set<IResourceType> realTypes) {

        Map<IResourceType, Float> map = Maps.newHashMap();

        if (realTypes.isEmpty()) {
            map.put(ResourceType.DUMMY_TYPE, 1.f);
        }

        for (IResourceType type : realTypes) {
            map.put(type, 1.f);
        }

        return ImmutableNonEmptyPositiveTroveMap.tryCreate(map).get();
    }

}
