/*
 * Describes availability that varies per time step, with totals over intervals and the intervals
 * where the resource is absent.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IMonotoneEndingFunction;

import java.util.List;

public interface IStepWiseResourceAvailability extends IMonotoneEndingFunction {

	public float getAvailability(int timeStep);

	public float getAvailabilityInInterval(IIntegerInterval interval);

	public List<IIntegerInterval> getAbsenceIntervals();

}
