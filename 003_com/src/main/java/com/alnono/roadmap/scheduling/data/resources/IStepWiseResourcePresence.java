package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.util.function.IMonotoneEndingFunction;

/**
 * Whether a resource is present at a time step.
 */
public interface IStepWiseResourcePresence extends IMonotoneEndingFunction {
    boolean isPresent(int timeStep);
}
