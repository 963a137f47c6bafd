/*
 * Decides whether a resource is present at a time step by combining a base presence function with
 * an optional bounded absence function. Inside its bounds, the absence function can only remove
 * presence that the base function grants, never add it.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.util.function.BoundDiscreteBooleanFunction;

import javax.annotation.concurrent.Immutable;

@Immutable
public class DefaultAvailableResourcePresenceFunction implements IStepWiseResourcePresence {

	private TimeStepPresenceFunction timeStepPresenceFunction;

	private Optional<BoundDiscreteBooleanFunction> absenceFunction;

	public DefaultAvailableResourcePresenceFunction(TimeStepPresenceFunction timeStepPresenceFunction) {
		this(timeStepPresenceFunction, Optional.<BoundDiscreteBooleanFunction> absent());
	}

	public DefaultAvailableResourcePresenceFunction(TimeStepPresenceFunction timeStepPresenceFunction,
			Optional<BoundDiscreteBooleanFunction> absenceFunction) {
		super();
		this.timeStepPresenceFunction = Preconditions.checkNotNull(timeStepPresenceFunction);
		this.absenceFunction = Preconditions.checkNotNull(absenceFunction);
	}
	
	@Override
	public int getFirstRegularTimeStep() {
		if (!absenceFunction.isPresent()) {
			return 0;
		}
		// With an absence function, regular behaviour starts right after its upper specification
		// bound, so a bound of 9 gives a first regular step of 10.
		return absenceFunction.get().getUpperSpecificationBound() + 1;
	}

	@Override
	public boolean isPresent(int timeStep) {
		boolean baseValue = timeStepPresenceFunction.getAt(timeStep);
		// Outside the absence function's bounds, or without one, only the base value counts.
		if (absenceFunction.isPresent() && absenceFunction.get().contains(timeStep)) {
			boolean absenceValue = absenceFunction.get().getAt(timeStep);
			// present only if not marked absent within the absence function's bounds
			return !absenceValue && baseValue;
		}
		return baseValue;
	}

	@Override
	public boolean isPositiveEnding() {
		// Reports a positive ending unconditionally, whatever the base function holds.
		return true;
	}
}
