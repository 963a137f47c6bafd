package com.alnono.roadmap.scheduling.algo.construct.actset.act;

import com.alnono.roadmap.scheduling.data.solution.IActivitySchedule;
import com.google.common.base.Optional;

/**
 * Schedules one activity on one pool so that it ends by the given time step.
 */
public interface IGroupActivityScheduler {
    Optional<IActivitySchedule> tryScheduleWithTimeBound(IGroupActivitySchedulingProblem problem, int upperTimeBound)
            throws InterruptedException;
}
