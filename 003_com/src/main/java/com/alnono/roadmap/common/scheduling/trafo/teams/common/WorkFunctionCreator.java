/*
 * Builds a work-slot function for one resource by combining a presence function, taken from the
 * person's presence and absence intervals, with an availability function taken from the resource.
 * Both creators are built from the same time transformer and working-day function. Presence is
 * computed first, and availability is only computed when presence exists. Either one being absent
 * makes the whole result absent; otherwise both go into a StepWiseWorkSlotFunction with the given
 * slot definition.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.alnono.roadmap.scheduling.data.resources.IStepWiseResourceAvailability;
import com.alnono.roadmap.scheduling.data.resources.IStepWiseResourcePresence;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.alnono.roadmap.scheduling.data.resources.StepWiseWorkSlotFunction;

import javax.annotation.concurrent.Immutable;

@Immutable
public class WorkFunctionCreator {

    private static final Log LOGGER = Log.with(WorkFunctionCreator.class);

    private final ResourcePresenceFunctionCreator presenceCreator;
    private final ResourceAvailabilityCreator availabilityCreator;

    /**
     * Package-private so the two creators can be supplied directly instead of being built from a
     * transformer.
     */
    WorkFunctionCreator(ResourcePresenceFunctionCreator presenceCreator, ResourceAvailabilityCreator availabilityCreator) {
        this.presenceCreator = presenceCreator;
        this.availabilityCreator = availabilityCreator;
    }

    public WorkFunctionCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction workDayFunction) {
        this(new ResourcePresenceFunctionCreator(timeTransformer, workDayFunction), new ResourceAvailabilityCreator(timeTransformer, workDayFunction));
    }

    public Optional<IWorkSlotFunction> tryCreateWorkSlotAvailability(SchedulingResource resource, SchedulingPerson person, WorkSlotsDefinition workSlotsDefinition) {
        LOGGER.debug("create work supply function for resource: %s", resource.getId());

        // Presence comes from the person's intervals, not from the resource.
        Optional<IStepWiseResourcePresence> presence = this.presenceCreator.createResourcePresenceFunction(person.getPresenceIntervals(), person.getAbsenceIntervals());
        if (!presence.isPresent()) {
            LOGGER.debug("no valid presence defined");
            return Optional.absent();
        }

        // Only reached when a presence function exists.
        Optional<IStepWiseResourceAvailability> availability = this.availabilityCreator.createAvailability(resource);
        if (!availability.isPresent()) {
            LOGGER.debug("no valid availability defined");
            return Optional.absent();
        }

        IWorkSlotFunction availabilityFunction = new StepWiseWorkSlotFunction(presence.get(), availability.get(), workSlotsDefinition);
        LOGGER.debug("create: %s", availability);
        // The object was just constructed and so is never null, which means this branch always
        // returns a present value.
        return Optional.<IWorkSlotFunction>fromNullable(availabilityFunction);
    }
}
