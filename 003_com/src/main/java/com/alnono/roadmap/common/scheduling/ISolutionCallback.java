package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSolutionState;

import javax.annotation.Nullable;

/**
 * Runs with a consistent view of a calculation's state and solution.
 */
public interface ISolutionCallback<T> {

    T execute(RestSolutionState state, @Nullable RestSchedulingSolution transferableSolution);
}
