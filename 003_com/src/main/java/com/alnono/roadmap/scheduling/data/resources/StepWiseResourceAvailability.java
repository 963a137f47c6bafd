/*
 * Represents resource availability as a default value plus a bounded step function of irregular
 * values that overrides the default inside its bounds. The createInstance factories build either a
 * constant availability or this class from a priority-ordered list of bound availabilities. They
 * return absent only when there are no exceptions and the default is not positive. Single-step and
 * interval queries consult the bounded function first and fall back to the default outside its
 * bounds.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.util.LogUtil;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IBoundedStepFunction;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.MutableBoundedStepFunction;
import com.alnono.util.function.MutableBoundedStepFunctionTroveImpl;

import java.util.Collections;
import java.util.List;

public class StepWiseResourceAvailability implements IStepWiseResourceAvailability {

	private static final Log LOGGER = Log.with(StepWiseResourceAvailability.class);

	private final float defaultAvailability;

	private final IBoundedStepFunction irregularBoundedFunction;

	public StepWiseResourceAvailability(float defaultAvailability,
			IBoundedStepFunction irregularBoundedFunction) {
		super();
		this.defaultAvailability = defaultAvailability;
		this.irregularBoundedFunction = irregularBoundedFunction;
	}

	@Override
	public float getAvailability(int timeStep) {
		// Steps outside the irregular function's bounds use the default availability.
		if (!irregularBoundedFunction.contains(timeStep)) {
			return defaultAvailability;
		}
		return irregularBoundedFunction.getAt(timeStep);
	}

	@Override
	public float getAvailabilityInInterval(IIntegerInterval interval) {
		float sum = 0;
		// Both ends are inclusive, so start 2 and end 4 sums three steps. An interval whose end
		// lies before its start yields 0.
		for (int i = interval.getStart(); i <= interval.getEnd(); ++i) {
			sum += getAvailability(i);
		}
		return sum;
	}

	@Override
	public List<IIntegerInterval> getAbsenceIntervals() {
		// Absence intervals come from the irregular function's zero intervals alone, and the
		// default availability is not consulted.
		return irregularBoundedFunction.getZeroIntervals();
	}

	@Override
	public int getFirstRegularTimeStep() {
		// Steps after the irregular function's upper bound follow the default, so an upper bound
		// of 20 makes 21 the first regular step.
		return irregularBoundedFunction.getUpperSpecificationBound() + 1;
	}

	@Override
	public boolean isPositiveEnding() {
		return defaultAvailability > 0;
	}

	@Override
	public String toString() {
		return "StepWiseResourceAvailability [defaultAvailability=" + defaultAvailability
				+ ", availabilityFunction=" + irregularBoundedFunction + "]";
	}

	public static Optional<IStepWiseResourceAvailability> createInstance(float defaultAvailability) {
		return createInstance(Collections.<BoundAvailability> emptyList(), defaultAvailability);
	}

	public static Optional<IStepWiseResourceAvailability> createInstance(
			List<BoundAvailability> prioritizedAvailabilities, float defaultAvailability) {
		LogUtil.debug(LOGGER, "create instance with default availability %s and exceptions: %s", defaultAvailability,
				Joiner.on(",").join(prioritizedAvailabilities));
		// With no exceptions, a non-positive default yields absent instead of an availability
		// function.
		if (prioritizedAvailabilities.isEmpty()) {
			LogUtil.debug(LOGGER, "no special availabilities - create constant");
			if (defaultAvailability <= 0) {
				LOGGER.debug("no valid availability function");
				return Optional.<IStepWiseResourceAvailability> absent();
			}
			IStepWiseResourceAvailability constantAvailability = new ConstantStepWiseResourceAvailability(
					defaultAvailability);
			LogUtil.debug(LOGGER, "created constant availability function: %s", constantAvailability);
			return Optional.of(constantAvailability);
		} else {
			LogUtil.debug(LOGGER, "create availability function with exceptions");
			// The function spans from the earliest start to the latest end of all exceptions and
			// is prefilled with the default, so gaps between exceptions keep the default value.
			MutableBoundedStepFunction exceptionFunction = new MutableBoundedStepFunctionTroveImpl(
					RmUtils.getMinStart(Sets.newHashSet(prioritizedAvailabilities)),
					RmUtils.getMaxEnd(Sets.newHashSet(prioritizedAvailabilities)), defaultAvailability);

			// The list is applied in reverse so that earlier, higher-priority entries are written
			// last and override later ones where they overlap. With entries A on 1..5 then B on
			// 3..8, steps 3..5 end with A's value and 6..8 with B's.
			for (BoundAvailability boundAvailability : Lists.reverse(prioritizedAvailabilities)) {
				LogUtil.debug(LOGGER, "adapt availability function with exception: %s", boundAvailability);
				exceptionFunction.setIn(boundAvailability.getStart(), boundAvailability.getEnd(),
						boundAvailability.getAvailability());
			}
			IStepWiseResourceAvailability instance = new StepWiseResourceAvailability(defaultAvailability,
					exceptionFunction);
			LogUtil.debug(LOGGER, "created instance: %s", instance);
			return Optional.of(instance);
		}
	}

}
