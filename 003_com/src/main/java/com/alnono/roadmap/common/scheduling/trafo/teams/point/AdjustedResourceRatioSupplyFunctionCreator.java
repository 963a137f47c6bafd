/*
 * Builds one supply function per team member for point-based planning by scaling the team velocity
 * by each member's share of availability. getResourceSupplyFunctions first builds a linear team
 * velocity from the velocity and increment. It then builds a lazy step function giving, per work
 * slot, the summed default availability of all listed resources. Next it creates each member's own
 * availability function through WorkFunctionCreator. Each availability is wrapped in an
 * AdjustedGroupPointsResourceSupplyFunction together with the shared team sum and velocity. The
 * team overload reads the resources and the incremental adjustment from the team, with a null
 * adjustment meaning 0.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.point;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.plans.PersonMapping;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.common.scheduling.trafo.teams.common.WorkFunctionCreator;
import com.alnono.roadmap.scheduling.data.group.AdjustedGroupPointsResourceSupplyFunction;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.group.LinearTeamVelocityFunction;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.alnono.util.function.IImmutableDiscreteStepFunction;

import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

@Immutable
public class AdjustedResourceRatioSupplyFunctionCreator {

    /**
     * Produces each member's own availability over the slots; it is the numerator side of the
     * ratio.
     */
    private final WorkFunctionCreator workFunctionCreator;

    /**
     * Decides which time steps count as work and supplies the default weekly hours and work days
     * for the team sum.
     */
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    //<editor-fold desc="Constructors">
    AdjustedResourceRatioSupplyFunctionCreator(WorkFunctionCreator workFunctionCreator, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.workFunctionCreator = workFunctionCreator;
        this.timeStepPresenceFunction = timeStepPresenceFunction;
    }

    /**
     * The presence function goes both to the work function creator and to this class, so member
     * availability and the team sum use the same work days.
     */
    public AdjustedResourceRatioSupplyFunctionCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this(new WorkFunctionCreator(timeTransformer, timeStepPresenceFunction),
                timeStepPresenceFunction);
    }

    //</editor-fold>

    //<editor-fold desc="Transformer">
    public Map<SchedulingResource, IWorkSlotFunction> getResourceSupplyFunctions(
            List<? extends SchedulingResource> resources,
            PersonMapping personMapping,
            WorkSlotsDefinition workSlotsDefinition,
            float velocity,
            float increment) {

        // One velocity function is built per call and shared by every member's supply function.
        LinearTeamVelocityFunction fixedTeamVelocity =
                new LinearTeamVelocityFunction(velocity, increment, workSlotsDefinition, timeStepPresenceFunction);

        Map<SchedulingResource, IWorkSlotFunction> supplies = Maps.newHashMap();

        // A null list throws NullPointerException and an empty list throws
        // IllegalArgumentException; both checks run after the velocity function is created.
        Preconditions.checkNotNull(resources, "resources must not be null");
        Preconditions.checkArgument(!resources.isEmpty(), "resources must be available");

        // The sum covers every listed resource, including any for which no availability function
        // is later created.
        IImmutableDiscreteStepFunction teamDefaultAvailability = getDefaultAvailabilitySum(resources, workSlotsDefinition);

        Map<SchedulingResource, IWorkSlotFunction> availabilities = getSupplies(resources, workSlotsDefinition, personMapping);
        for (Map.Entry<SchedulingResource, IWorkSlotFunction> entry : availabilities.entrySet()) {
            // The member's availability, the team sum and the velocity are combined per slot, with
            // the same slot definition used for indexing.
            IWorkSlotFunction availability = new AdjustedGroupPointsResourceSupplyFunction(entry.getValue(), teamDefaultAvailability, fixedTeamVelocity, workSlotsDefinition);
            supplies.put(entry.getKey(), availability);
        }

        return supplies;
    }

    /**
     * Computes the team sum afresh on every getAt call, with no caching, at a cost of the slot
     * length times the number of resources.
     */
    private IImmutableDiscreteStepFunction getDefaultAvailabilitySum(final List<? extends SchedulingResource> resources, final WorkSlotsDefinition slotsDefinition) {

        return new IImmutableDiscreteStepFunction() {
            @Override
            public float getAt(int x) {

                // x is a slot index, not a time step; the slot gives the range of time steps it
                // spans.
                IWorkSlot slot = slotsDefinition.getWorkSlotWithIndex(x);
                float sum = 0;

                // Both the start and the end step belong to the slot.
                for (int i = slot.getStart(); i <= slot.getEnd(); i++) {

                    // Non-work steps add nothing, so a slot's sum grows only with its work days.
                    if (timeStepPresenceFunction.isWorkTimeStep(i)) {

                        for (SchedulingResource resource : resources) {
                            Double availability = resource.getAvailability();
                            if (availability == null) {
                                // A resource without availability counts as default weekly hours
                                // spread over work days. For example, 40 hours over 5 days gives 8
                                // per work step.
                                sum += timeStepPresenceFunction.getDefaultWeeklyHours() / timeStepPresenceFunction.getWeeklyWorkDays();
                            } else {
                                // An explicit availability is also spread evenly over work days.
                                // For example, 30 over 5 gives 6, so a slot with 8 work steps and
                                // these two resources sums to 8 × (8 + 6) = 112.
                                sum += (1.0 * availability) / timeStepPresenceFunction.getWeeklyWorkDays();
                            }
                        }

                    }
                }
                return sum;
            }
        };
    }

    /**
     * Keeps only resources for which an availability function could be created, so the result can
     * have fewer entries than the input list. A person id missing from the mapping makes
     * Optional.get throw.
     */
    private Map<SchedulingResource, IWorkSlotFunction> getSupplies(List<? extends SchedulingResource> resources, WorkSlotsDefinition workSlotsDefinition, PersonMapping personMapping) {
        Map<SchedulingResource, IWorkSlotFunction> availabilities = Maps.newHashMap();

        for (SchedulingResource resource : resources) {
            SchedulingPerson person = personMapping.getPerson(resource.getPersonId()).get();

            IWorkSlotFunction resourceAvailabilityFunction =
                    workFunctionCreator.tryCreateWorkSlotAvailability(resource, person, workSlotsDefinition).orNull();

            if (resourceAvailabilityFunction != null) {
                availabilities.put(resource, resourceAvailabilityFunction);
            }
        }
        return availabilities;
    }

    /**
     * Team overload; the team's resource list goes through the same null and empty checks.
     */
    Map<SchedulingResource, IWorkSlotFunction> getResourceSupplyFunctions(
            SchedulingTeam team,
            PersonMapping personMapping,
            WorkSlotsDefinition workSlotsDefinition,
            float velocity) {

        return getResourceSupplyFunctions(team.getResources(), personMapping, workSlotsDefinition, velocity, getIncrement(team.getIncrementalAdjustment()));
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private float getIncrement(Double increment) {
        // A missing incremental adjustment means the velocity stays flat.
        if (increment != null) {
            return increment.floatValue();
        }
        return 0;
    }
    //</editor-fold>

}
