package com.alnono.roadmap.scheduling.algo;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;

/**
 * Computes a schedule for a roadmap problem.
 */
public interface IRoadmapScheduler {
    IRoadmapSchedule schedule(IRoadmapProblem problem) throws InterruptedException;
}
