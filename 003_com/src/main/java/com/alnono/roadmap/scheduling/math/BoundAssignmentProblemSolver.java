/*
 * Attempts a bound assignment problem; the result is optional and the attempt interruptible.
 */
package com.alnono.roadmap.scheduling.math;

import com.google.common.base.Optional;

public interface BoundAssignmentProblemSolver {
    Optional<AssignmentProblemSolution> trySolve(BoundAssignmentProblem problem) throws InterruptedException;
}
