package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.google.common.base.Optional;

/**
 * Schedules and books an activity set if it fits before the problem's upper time bound.
 */
public interface IOptionalActivitySetScheduler {
    Optional<IActivitySetSchedule> scheduleActivitySetWithTimeLimit(IActivitySetSchedulingProblem problem)
            throws ItemNotSchedulableException, ReachedPlanningHorizonException, InterruptedException;
}
