/*
 * Combines several per-resource work slot functions into one team-level function by summing their
 * values slot by slot. createInstance is the only way to build it: it scans the functions once to
 * fix the first regular time step and the positive-ending flag. It then stores the collection
 * reference as given, so later changes to that collection show up in the sums.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

import java.util.Collection;

/**
 * Accumulates the remaining team capacity. If a resource belongs to multiple
 * teams its availability will be included multiple times.
 */
public class TeamAvailabilityFunction implements ITeamAvailabilityFunction {

	private static final Log LOGGER = Log.with(TeamAvailabilityFunction.class);

	private final Collection<IWorkSlotFunction> resourceFunctions;

	private final int firstRegularTimeStep;
	private final boolean positiveEnding;

	private TeamAvailabilityFunction(Collection<IWorkSlotFunction> resourceFunctions, int firstRegularTimeStep,
			boolean positiveEnding) {
		this.resourceFunctions = resourceFunctions;
		this.firstRegularTimeStep = firstRegularTimeStep;
		this.positiveEnding = positiveEnding;
	}

	@Override
	public float getUnassignedWorkInWorkSlot(int slotIndex) {
		// Resources giving 1.5 and 2.0 for a slot sum to 3.5, and an empty collection gives 0;
		// each value passes through a double but is added back into a float.
		float sum = 0;
		for (IWorkSlotFunction resourceFunction : this.resourceFunctions) {
			double resourceSupply = resourceFunction.getUnassignedWorkInWorkSlot(slotIndex);
			sum += resourceSupply;
		}
		return sum;
	}

	@Override
	public float getRestrictedAvailability(int slotIndex) {
		float sum = 0;
		for (IWorkSlotFunction resourceFunction : this.resourceFunctions) {
			double resourceSupply = resourceFunction.getRestrictedAvailability(slotIndex);
			sum += resourceSupply;
		}
		return sum;
	}

	@Override
	public int getFirstRegularTimeStep() {
		return firstRegularTimeStep;
	}

	@Override
	public boolean isPositiveEnding() {
		return positiveEnding;
	}

	public static TeamAvailabilityFunction createInstance(Collection<IWorkSlotFunction> resourceFunctions) {
		LOGGER.debug("create instance");
		int firstRegular = getFirstRegularTimeStep(resourceFunctions);
		boolean positive = isPositiveEnding(resourceFunctions);
		TeamAvailabilityFunction instance = new TeamAvailabilityFunction(resourceFunctions, firstRegular, positive);

		LOGGER.debug("created instance: %s", instance);
		return instance;
	}

	private static boolean isPositiveEnding(Collection<IWorkSlotFunction> resourceFunctions) {
		for (IWorkSlotFunction resourceFunction : resourceFunctions) {
			// True as soon as any one resource ends positively; an empty collection gives false.
			if (resourceFunction.isPositiveEnding()) {
				return true;
			}
		}
		return false;
	}

	private static int getFirstRegularTimeStep(Collection<IWorkSlotFunction> resourceFunctions) {
		// The latest first regular step among the resources wins, so 0, 3 and 2 give 3; with no
		// resources the result stays -1.
		int firstRegular = -1;
		for (IWorkSlotFunction resourceFunction : resourceFunctions) {
			firstRegular = Math.max(firstRegular, resourceFunction.getFirstRegularTimeStep());
		}
		return firstRegular;
	}

}
