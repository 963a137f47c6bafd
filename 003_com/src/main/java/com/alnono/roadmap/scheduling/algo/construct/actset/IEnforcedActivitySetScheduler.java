/*
 * Declares the scheduling call that must produce a schedule: instead of returning an empty result
 * it signals failure through ItemNotSchedulableException or ReachedPlanningHorizonException, and
 * it may be interrupted.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.algo.construct.common.ItemNotSchedulableException;
import com.alnono.roadmap.scheduling.algo.construct.common.ReachedPlanningHorizonException;
import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;

/**
 * Schedules and books an activity set, or fails.
 */
public interface IEnforcedActivitySetScheduler {
    IActivitySetSchedule scheduleActivitySet(IActivitySetSchedulingProblem problem)
            throws ItemNotSchedulableException, ReachedPlanningHorizonException, InterruptedException;
}
