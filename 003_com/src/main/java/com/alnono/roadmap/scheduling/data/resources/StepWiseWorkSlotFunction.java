/*
 * Turns step-wise presence and daily availability into work per slot. For a slot index it asks the
 * slot definition for that slot's steps and adds the availability of each step at which the
 * resource is present. A restricted slot reports zero unassigned work but still reports its full
 * sum through getRestrictedAvailability. The regular start and the positive ending combine the
 * same two inputs.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.group.WorkSlotsDefinition;
import com.google.common.base.Preconditions;

/**
 * Sums a resource's daily availability over the present steps of each work slot.
 */
public class StepWiseWorkSlotFunction implements IWorkSlotFunction {
    private final IStepWiseResourcePresence presence;
    private final IStepWiseResourceAvailability availability;
    private final WorkSlotsDefinition workSlotsDefinition;

    public StepWiseWorkSlotFunction(IStepWiseResourcePresence presence, IStepWiseResourceAvailability availability,
            WorkSlotsDefinition workSlotsDefinition) {
        this.presence = Preconditions.checkNotNull(presence);
        this.availability = Preconditions.checkNotNull(availability);
        this.workSlotsDefinition = Preconditions.checkNotNull(workSlotsDefinition);
    }

    @Override
    public float getUnassignedWorkInWorkSlot(int slotIndex) {
        if (workSlotsDefinition.isRestrictedWorkSlot(slotIndex)) {
            return 0;
        }
        return getRestrictedAvailability(slotIndex);
    }

    @Override
    public float getRestrictedAvailability(int slotIndex) {
        IWorkSlot slot = workSlotsDefinition.getWorkSlotWithIndex(slotIndex);
        float sum = 0;
        // The end is inclusive. For example, a slot 7..13 with presence on 5 steps at availability
        // 0.8 sums to 4.0.
        for (int step = slot.getStart(); step <= slot.getEnd(); step++) {
            if (presence.isPresent(step)) {
                sum += availability.getAvailability(step);
            }
        }
        return sum;
    }

    @Override
    public int getFirstRegularTimeStep() {
        // The function is regular only once both inputs are, so the later of their two first
        // regular steps is taken.
        return Math.max(presence.getFirstRegularTimeStep(), availability.getFirstRegularTimeStep());
    }

    @Override
    public boolean isPositiveEnding() {
        // Positive in the long run only if the resource both stays present and keeps positive
        // availability.
        return presence.isPositiveEnding() && availability.isPositiveEnding();
    }

    @Override
    public String toString() {
        return "StepWiseWorkSlotFunction [presence=" + presence + ", availability=" + availability + "]";
    }
}
