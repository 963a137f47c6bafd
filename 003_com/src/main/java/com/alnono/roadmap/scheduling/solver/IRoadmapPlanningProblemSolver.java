/*
 * Contract of the roadmap solver: reads a problem from a data source and yields a schedule, or
 * absent when none is produced, and may be interrupted.
 */
package com.alnono.roadmap.scheduling.solver;

import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblemDataSource;
import com.alnono.roadmap.scheduling.data.solution.IRoadmapSchedule;
import com.google.common.base.Optional;

/**
 * Solves the roadmap problem of a data source.
 */
public interface IRoadmapPlanningProblemSolver {
    Optional<IRoadmapSchedule> solveRoadmapPlanningProblem(IRoadmapProblemDataSource dataSource)
            throws InterruptedException;
}
