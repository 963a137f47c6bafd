/*
 * Contract for scheduling a whole unstructured item, reporting failure through checked exceptions
 * instead of a partial result.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;

/**
 * Schedules an unstructured item completely or fails.
 */
public interface EnforcedUnstructuredItemScheduler {
    /**
     * Besides the two scheduling failures, InterruptedException may be thrown, so callers must
     * handle interruption.
     */
    IUnstructuredItemSchedule schedule(IUnstructuredItemSchedulingProblem problem)
            throws ItemNotSchedulableException, InterruptedException, ReachedPlanningHorizonException;
}
