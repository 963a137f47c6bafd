/*
 * Builds per-resource supply functions for a team from each resource's own availability, the
 * team's combined availability and a linear team velocity. Both public overloads check that the
 * team has a non-empty resource list, create the velocity function, collect availability functions
 * through getSupplies and build one team availability function from them. Each availability is
 * then wrapped in a FixedGroupPointsResourceSupplyFunction that shares that team availability and
 * velocity. The overloads differ only in how the velocity function is built: from the factory
 * using team data, or directly from a given velocity and increment.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.PersonMapping;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.WorkFunctionCreator;
import com.alnono.roadmap.scheduling.data.group.FixedGroupPointsResourceSupplyFunction;
import com.alnono.roadmap.scheduling.data.group.ITeamAvailabilityFunction;
import com.alnono.roadmap.scheduling.data.group.LinearTeamVelocityFunction;
import com.alnono.roadmap.scheduling.data.group.TeamAvailabilityFunction;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ResourceRatioSupplyFunctionCreator
{
    private static final Log LOGGER = Log.with(ResourceRatioSupplyFunctionCreator.class);

    /**
     * Creates the per-resource availability function from a resource, its person and the slot
     * definition.
     */
    private final WorkFunctionCreator workFunctionCreator;

    private final TimeStepPresenceFunction timeStepPresenceFunction;

    /**
     * Lets callers inject the work function creator; the public constructor builds one from the
     * time transformer and presence function.
     */
    ResourceRatioSupplyFunctionCreator(WorkFunctionCreator workFunctionCreator, TimeStepPresenceFunction timeStepPresenceFunction)
    {
        this.workFunctionCreator = workFunctionCreator;
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    public ResourceRatioSupplyFunctionCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction)
    {
        this(new WorkFunctionCreator(timeTransformer, timeStepPresenceFunction), timeStepPresenceFunction);
    }

    /**
     * Returns a map that holds only the resources for which an availability function could be
     * built, so it may have fewer entries than the team has resources.
     */
    public Map<SchedulingResource, IWorkSlotFunction> getResourceSupplyFunctions(SchedulingTeam team,
                                                                                 PersonMapping personMapping,
                                                                                 WorkSlotsDefinition workSlotsDefinition,
                                                                                 float velocity)
    {
        // A null list throws NullPointerException and an empty list throws
        // IllegalArgumentException before any function is built.
        Preconditions.checkNotNull(team.getResources(), "resources must not be null");
        Preconditions.checkArgument(!team.getResources().isEmpty(), "resources must be available");

        LOGGER.debug("create resource functions for team: %s", team);

        // The factory derives the velocity function from the team itself, with no increment given
        // by the caller.
        LinearTeamVelocityFunction teamVelocity = LinearTeamVelocityFunctionFactory.createInstance(team, velocity, workSlotsDefinition, timeStepPresenceFunction);

        Map<SchedulingResource, IWorkSlotFunction> supplies = Maps.newHashMap();
        Map<SchedulingResource, IWorkSlotFunction> availabilities = getSupplies(team.getResources(), personMapping, workSlotsDefinition);

        // Built once from all collected availabilities, so every resource's supply function refers
        // to the same team total.
        ITeamAvailabilityFunction teamAvailabilityFunction = TeamAvailabilityFunction.createInstance(availabilities.values());
        for (Map.Entry<SchedulingResource, IWorkSlotFunction> entry : availabilities.entrySet())
        {
            // The same team availability and velocity objects are shared by every entry; only the
            // first argument differs per resource.
            IWorkSlotFunction availability = new FixedGroupPointsResourceSupplyFunction(entry.getValue(), teamAvailabilityFunction, teamVelocity);
            supplies.put(entry.getKey(), availability);
            LOGGER.debug("created for resource %s: %s", entry.getKey().getId(), availabilities);
        }

        return supplies;
    }

    /**
     * Same steps as the other overload, but the caller chooses the increment of the linear
     * velocity function.
     */
    public Map<SchedulingResource, IWorkSlotFunction> getResourceSupplyFunctions(SchedulingTeam team,
                                                                                 PersonMapping personMapping,
                                                                                 WorkSlotsDefinition workSlotsDefinition,
                                                                                 float velocity, float increment)
    {
        Preconditions.checkNotNull(team.getResources(), "resources must not be null");
        Preconditions.checkArgument(!team.getResources().isEmpty(), "resources must be available");

        LOGGER.debug("create resource functions for team: %s", team);

        // The velocity function is created directly from the velocity and increment, with no team
        // data involved.
        LinearTeamVelocityFunction teamVelocity = new LinearTeamVelocityFunction(velocity, increment, workSlotsDefinition, timeStepPresenceFunction);

        Map<SchedulingResource, IWorkSlotFunction> supplies = Maps.newHashMap();
        Map<SchedulingResource, IWorkSlotFunction> availabilities = getSupplies(team.getResources(), personMapping, workSlotsDefinition);

        ITeamAvailabilityFunction teamAvailabilityFunction = TeamAvailabilityFunction.createInstance(availabilities.values());
        for (Map.Entry<SchedulingResource, IWorkSlotFunction> entry : availabilities.entrySet())
        {
            IWorkSlotFunction availability = new FixedGroupPointsResourceSupplyFunction(entry.getValue(), teamAvailabilityFunction, teamVelocity);
            supplies.put(entry.getKey(), availability);
            LOGGER.debug("created for resource %s: %s", entry.getKey().getId(), availabilities);
        }

        return supplies;
    }

    /**
     * Collects availability functions in the order of the resource list, keyed by resource; a
     * resource with no function is left out and never reaches the team total.
     */
    private Map<SchedulingResource, IWorkSlotFunction> getSupplies(List<? extends SchedulingResource> resources,
                                                                   PersonMapping personMapping,
                                                                   WorkSlotsDefinition workSlotsDefinition)
    {
        Map<SchedulingResource, IWorkSlotFunction> availabilities = Maps.newHashMap();
        for (SchedulingResource resource : resources)
        {
            // Guava Optional.get throws IllegalStateException if the mapping has no person for the
            // resource's person id.
            SchedulingPerson person = personMapping.getPerson(resource.getPersonId()).get();

            IWorkSlotFunction resourceAvailabilityFunction = workFunctionCreator
                    .tryCreateWorkSlotAvailability(resource, person, workSlotsDefinition).orNull();

            // orNull turns an absent result into null, which marks a resource that gets no supply
            // function.
            if (resourceAvailabilityFunction != null)
            {
                availabilities.put(resource, resourceAvailabilityFunction);
            }
        }
        return availabilities;
    }
}
