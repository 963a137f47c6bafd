/*
 * Turns a member's availability into story points per work slot. The team velocity of the slot is
 * scaled by the member's availability relative to the team's default availability. Restricted
 * slots offer no unassigned work. Every figure is read by slot index, so the member availability,
 * the team default availability and the velocity must all be indexed by the same work slots as the
 * slots definition.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.alnono.util.function.IImmutableDiscreteStepFunction;
import com.google.common.base.Preconditions;

/**
 * A member's points: the team velocity times the member's availability relative to the team's default
 * availability in the slot, so absences lower the points the team does.
 */
public class AdjustedGroupPointsResourceSupplyFunction implements IWorkSlotFunction {
    private final IWorkSlotFunction resourceAvailability;
    private final IImmutableDiscreteStepFunction teamDefaultAvailability;
    private final ITeamVelocityFunction teamVelocity;
    private final WorkSlotsDefinition workSlotsDefinition;

    public AdjustedGroupPointsResourceSupplyFunction(IWorkSlotFunction resourceAvailability,
            IImmutableDiscreteStepFunction teamDefaultAvailability, ITeamVelocityFunction teamVelocity,
            WorkSlotsDefinition workSlotsDefinition) {
        this.resourceAvailability = Preconditions.checkNotNull(resourceAvailability);
        this.teamDefaultAvailability = Preconditions.checkNotNull(teamDefaultAvailability);
        this.teamVelocity = Preconditions.checkNotNull(teamVelocity);
        this.workSlotsDefinition = Preconditions.checkNotNull(workSlotsDefinition);
    }

    @Override
    public float getUnassignedWorkInWorkSlot(int slotIndex) {
        // A restricted slot takes no new work, so it offers nothing to assign even when the member
        // is present.
        if (workSlotsDefinition.isRestrictedWorkSlot(slotIndex)) {
            return 0;
        }
        return getRestrictedAvailability(slotIndex);
    }

    @Override
    public float getRestrictedAvailability(int slotIndex) {
        float teamValue = teamDefaultAvailability.getAt(slotIndex);
        float resourceValue = resourceAvailability.getRestrictedAvailability(slotIndex);
        // Guards the division below: a member or a team with no availability yields 0 rather than
        // an infinite or negative share.
        if (teamValue <= 0 || resourceValue <= 0) {
            return 0;
        }
        // Example: velocity 20, member availability 6 and team default 8 give 20 * 6 / 8 = 15
        // points.
        return teamVelocity.getVelocity(slotIndex) * resourceValue / teamValue;
    }

    @Override
    public int getFirstRegularTimeStep() {
        return resourceAvailability.getFirstRegularTimeStep();
    }

    @Override
    public boolean isPositiveEnding() {
        // Only the member's availability and the velocity decide whether the points stay positive
        // at the end; the team default availability is not consulted.
        return resourceAvailability.isPositiveEnding() && teamVelocity.isPositiveEnding();
    }
}
