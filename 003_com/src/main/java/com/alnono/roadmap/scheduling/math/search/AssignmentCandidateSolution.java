package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.math.lp.LpSolution;

/**
 * A candidate whose LP could be solved, with that LP solution.
 */
public interface AssignmentCandidateSolution {
    AssignmentCandidate getCandidate();

    LpSolution getLpSolution();
}
