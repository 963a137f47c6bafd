/*
 * Contract for solving a weighted assignment LP, yielding absent when there is no solution.
 */
package com.alnono.roadmap.scheduling.math.lp;

import com.google.common.base.Optional;

public interface LpAssignmentSolver {
    Optional<LpSolution> trySolve(WeightedAssignmentLpProblem problem) throws InterruptedException;
}
