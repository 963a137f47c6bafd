/*
 * Gives a member the share of the team velocity that matches its part of the summed team
 * availability in the slot. Unassigned work and restricted availability both use the same share
 * rule, each paired with the matching team figure. The slot index ties the three functions
 * together.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;
import com.google.common.base.Preconditions;

/**
 * A member's share of the team velocity: velocity times the member's part of the team's availability in the
 * slot.
 */
public class FixedGroupPointsResourceSupplyFunction implements IWorkSlotFunction {
    private final IWorkSlotFunction resourceAvailability;
    private final ITeamAvailabilityFunction teamAvailability;
    private final ITeamVelocityFunction teamVelocity;

    public FixedGroupPointsResourceSupplyFunction(IWorkSlotFunction resourceAvailability,
            ITeamAvailabilityFunction teamAvailability, ITeamVelocityFunction teamVelocity) {
        this.resourceAvailability = Preconditions.checkNotNull(resourceAvailability);
        this.teamAvailability = Preconditions.checkNotNull(teamAvailability);
        this.teamVelocity = Preconditions.checkNotNull(teamVelocity);
    }

    @Override
    public float getUnassignedWorkInWorkSlot(int slotIndex) {
        return share(resourceAvailability.getUnassignedWorkInWorkSlot(slotIndex),
                teamAvailability.getUnassignedWorkInWorkSlot(slotIndex), slotIndex);
    }

    @Override
    public float getRestrictedAvailability(int slotIndex) {
        return share(resourceAvailability.getRestrictedAvailability(slotIndex),
                teamAvailability.getRestrictedAvailability(slotIndex), slotIndex);
    }

    /**
     * Zero or negative figures give 0, which also keeps the division from running for a team
     * without availability. Example: velocity 30, member 4 and team 12 give 30 * 4 / 12 = 10.
     */
    private float share(float resourceValue, float teamValue, int slotIndex) {
        if (teamValue <= 0 || resourceValue <= 0) {
            return 0;
        }
        return teamVelocity.getVelocity(slotIndex) * resourceValue / teamValue;
    }

    @Override
    public int getFirstRegularTimeStep() {
        // The later of the two first regular steps is taken because the share needs both figures.
        return Math.max(resourceAvailability.getFirstRegularTimeStep(), teamAvailability.getFirstRegularTimeStep());
    }

    @Override
    public boolean isPositiveEnding() {
        return resourceAvailability.isPositiveEnding() && teamVelocity.isPositiveEnding();
    }
}
