package com.alnono.roadmap.scheduling.math.search;

import com.google.common.base.Optional;

/**
 * Searches the fringe for the first candidate whose LP can be solved.
 */
public interface SearchBasedSolver {
    Optional<AssignmentCandidateSolution> tryFindSolution(AssignmentFringe fringe) throws InterruptedException;
}
