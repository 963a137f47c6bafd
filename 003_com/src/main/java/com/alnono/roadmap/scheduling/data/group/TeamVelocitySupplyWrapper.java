/*
 * Adapts a team velocity function to the work slot function interface. Velocity per slot becomes
 * the restricted availability, and unassigned work equals that velocity except in slots the work
 * slots definition marks restricted, where it is 0.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

public class TeamVelocitySupplyWrapper implements IWorkSlotFunction {

	private final ITeamVelocityFunction teamVelocity;

	private final WorkSlotsDefinition workSlotsDefinition;

	public TeamVelocitySupplyWrapper(ITeamVelocityFunction teamVelocity, WorkSlotsDefinition workSlotsDefinition) {
		this.teamVelocity = Preconditions.checkNotNull(teamVelocity);
		this.workSlotsDefinition = Preconditions.checkNotNull(workSlotsDefinition);
	}

	@Override
	public int getFirstRegularTimeStep() {
		// Always starts at step 0, whatever the wrapped velocity does.
		return 0;
	}

	@Override
	public boolean isPositiveEnding() {
		return teamVelocity.isPositiveEnding();
	}

	@Override
	public float getUnassignedWorkInWorkSlot(int slotIndex) {
		if (this.workSlotsDefinition.isRestrictedWorkSlot(slotIndex)) {
			return 0;
		}
		return getRestrictedAvailability(slotIndex);
	}

	@Override
	public float getRestrictedAvailability(int slotIndex) {
		return teamVelocity.getVelocity(slotIndex);
	}

}
