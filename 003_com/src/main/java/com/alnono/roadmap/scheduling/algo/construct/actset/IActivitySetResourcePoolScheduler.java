/*
 * Declares the per-pool step of activity set scheduling: given the problem, one mutable pool and a
 * termination condition that bounds the search, it yields an optional schedule.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.google.common.base.Optional;

/**
 * Schedules an activity set on one pool without booking it.
 */
public interface IActivitySetResourcePoolScheduler {
    Optional<IActivitySetSchedule> tryScheduleActivitySetForResourcePool(IActivitySetSchedulingProblem problem,
            IMutableResourcePool mutableResourcePool, IActivitySetSchedulingTerminationCondition terminationCondition)
            throws InterruptedException;
}
