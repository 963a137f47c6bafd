/*
 * Models a resource availability that holds one value at every time step, so each query ignores
 * its step. The total over an interval is that value times the interval length, and no absence
 * intervals are ever reported.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.google.common.collect.Lists;
import com.alnono.util.function.IIntegerInterval;

import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ConstantStepWiseResourceAvailability implements IStepWiseResourceAvailability {

	private final float availability;

	public ConstantStepWiseResourceAvailability(float availability) {
		super();
		this.availability = availability;
	}

	@Override
	public int getFirstRegularTimeStep() {
		return 0;
	}

	@Override
	public boolean isPositiveEnding() {
		return availability > 0;
	}

	@Override
	public float getAvailability(int timeStep) {
		return availability;
	}

	@Override
	public float getAvailabilityInInterval(IIntegerInterval interval) {
		// For example, availability 0.5 over an interval of length 4 gives 2.0.
		return availability * interval.getLength();
	}

	@Override
	public List<IIntegerInterval> getAbsenceIntervals() {
		return Lists.newArrayList();
	}

	@Override
	public String toString() {
		return "ConstantStepWiseResourceAvailability [availability=" + availability + "]";
	}

}
