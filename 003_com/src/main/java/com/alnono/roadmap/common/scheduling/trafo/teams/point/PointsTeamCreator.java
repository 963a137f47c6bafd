/*
 * Turns one scheduling team into an optional resource group for the scheduler. createWorkResources
 * builds the team's sprint slot definition and velocity, then gets a supply function per team
 * resource from one of two creators, chosen by the team's auto-adjust-to-absences flag. It pairs
 * each supply function with a skill supply map built from the resource's person, which yields a
 * Resource. A resource whose person yields no supply map is dropped, and a team left with no
 * resources yields absent instead of a group.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.settings.IResourceTypeMapping;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.ScrumSprintTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.SupplyFactorMapCreator;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.ResourceGroupFactory;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.alnono.roadmap.scheduling.data.resources.Resource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Holds only final collaborators set at construction, so one instance can serve many teams and
 * plans.
 */
@Immutable
public class PointsTeamCreator extends BasePointTeamTransformer
{

    private static final Log LOGGER = Log.with(PointsTeamCreator.class);

    /**
     * Maps a person's skills onto resource types; an absent result excludes that resource.
     */
    private final SupplyFactorMapCreator supplyFactorMapCreator;

    /**
     * Used only when the team's auto-adjust-to-absences flag is TRUE.
     */
    private final AdjustedResourceRatioSupplyFunctionCreator availabilityRatioSupplyFunctionCreator;

    /**
     * Used when the auto-adjust-to-absences flag is FALSE or null.
     */
    private final ResourceRatioSupplyFunctionCreator teamQuotaSupplyFunctionCreator;

    /**
     * Both supply creators and the sprint transformer share the same time transformer and presence
     * function, so their slot timings line up.
     */
    public PointsTeamCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction)
    {
        this(
                new AdjustedResourceRatioSupplyFunctionCreator(timeTransformer, timeStepPresenceFunction),
                new ResourceRatioSupplyFunctionCreator(timeTransformer, timeStepPresenceFunction),
                new SupplyFactorMapCreator(),
                new ScrumSprintTransformer(timeTransformer, timeStepPresenceFunction));
    }

    /**
     * Lets callers supply every collaborator directly; the sprint transformer goes to the base
     * class as sprintTransformer.
     */
    PointsTeamCreator(AdjustedResourceRatioSupplyFunctionCreator availabilityRatioSupplyFunctionCreator, ResourceRatioSupplyFunctionCreator teamQuotaSupplyFunctionCreator, SupplyFactorMapCreator supplyFactorMapCreator, ScrumSprintTransformer sprintTransformer)
    {
        super(sprintTransformer);
        this.availabilityRatioSupplyFunctionCreator = availabilityRatioSupplyFunctionCreator;
        this.teamQuotaSupplyFunctionCreator = teamQuotaSupplyFunctionCreator;
        this.supplyFactorMapCreator = supplyFactorMapCreator;
    }

    public Optional<IResourceGroup> createWorkResources(SchedulingTeam team, IResourceTypeMapping resourceTypeMapping, SchedulingPlan plan)
    {
        // The slot definition is built once and shared by the supply functions and the final
        // group, so both use the same sprint grid.
        WorkSlotsDefinition slotDefinition = sprintTransformer.createWorkSlotDefinition(team, plan.getPlanConfiguration().getGlobalSprintLength());
        float velocity = getVelocity(team, plan.getPlanConfiguration().getGlobalDefaultVelocity());
        // The plan is passed where the creators expect a person mapping, so they resolve each
        // resource's person from it.
        Map<SchedulingResource, IWorkSlotFunction> resourceAvailabilities = getResourceAvailabilities(team, plan, slotDefinition, velocity);

        Set<IWorkResource> transformedResources = Sets.newHashSet();
        for (Map.Entry<SchedulingResource, IWorkSlotFunction> entry : resourceAvailabilities.entrySet())
        {
            // The person lookup uses Guava Optional.get, which throws IllegalStateException if the
            // plan has no person for the resource's person id.
            Optional<IWorkResource> transformed = tryCreateWorkResource(entry.getKey(), plan.getPerson(entry.getKey().getPersonId()).get(), resourceTypeMapping, team, entry.getValue());
            if (transformed.isPresent())
            {
                transformedResources.add(transformed.get());
            }
        }

        // Covers a team with no supply functions at all and a team whose persons all lack the
        // needed skills.
        if (transformedResources.isEmpty())
        {
            LOGGER.debug("team has no transformed resources - ignored");
            return Optional.absent();
        }

        IResourceGroup group = ResourceGroupFactory
                .createResourceGroup(team.getId(), transformedResources,
                        slotDefinition,
                        null,
                        team.getSortOrder().toString(),
                        Optional.fromNullable(plan.getPlanConfiguration().getStrictStageDivision()).or(true)
                );

        LOGGER.debug("created resource group: %s", group);
        return Optional.of(group);
    }

    private Map<SchedulingResource, IWorkSlotFunction> getResourceAvailabilities(SchedulingTeam team, SchedulingPlan plan, WorkSlotsDefinition slotsDefinition, float velocity)
    {
        // The flag is a Boolean object, so null is checked first and treated like false rather
        // than unboxed.
        Boolean autoAdjustToAbsences = team.getAutoAdjustToAbsences();
        if (autoAdjustToAbsences != null && autoAdjustToAbsences)
        {
            return availabilityRatioSupplyFunctionCreator.getResourceSupplyFunctions(team, plan, slotsDefinition, velocity);
        }
        else
        {
            return teamQuotaSupplyFunctionCreator.getResourceSupplyFunctions(team, plan, slotsDefinition, velocity);
        }
    }

    /**
     * Returns absent when the supply map creator finds no matching skill for the person; otherwise
     * a Resource keyed by the resource id within the team.
     */
    private Optional<IWorkResource> tryCreateWorkResource(SchedulingResource resource, SchedulingPerson person, IResourceTypeMapping resourceTypeMapping, SchedulingTeam team, IWorkSlotFunction supplyFunction)
    {
        LOGGER.debug("create multi resource for resource: %s", resource);

        String id = resource.getId();

        Optional<ImmutableNonEmptyPositivePrimitivesMap<IResourceType>> resourceSupplyMap = supplyFactorMapCreator.createSupplyMap(person, resourceTypeMapping);

        if (!resourceSupplyMap.isPresent())
        {
            LOGGER.debug("resource has no needed skills - ignored");
            return Optional.absent();
        }

        // Team sort order comes first so resources sort within their team, e.g. team order 3 and
        // resource order 7 give "3-7".
        String sortKey = team.getSortOrder().toString() + "-" + resource.getSortOrder().toString();

        IWorkResource workResource = new Resource(id, team.getId(), resourceSupplyMap.get(), supplyFunction, null, sortKey);

        LOGGER.debug("created multi resource: %s", workResource);

        return Optional.of(workResource);
    }
}
