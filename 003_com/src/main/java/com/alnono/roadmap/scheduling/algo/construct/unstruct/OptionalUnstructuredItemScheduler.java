package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.google.common.base.Optional;

/**
 * Schedules an unstructured item within its bounds if it fits (possibly partly); absent if it does not.
 */
public interface OptionalUnstructuredItemScheduler {
    Optional<IUnstructuredItemSchedule> trySchedule(IUnstructuredItemSchedulingProblem problem)
            throws ItemNotSchedulableException, InterruptedException, ReachedPlanningHorizonException;
}
