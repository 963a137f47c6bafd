/*
 * Takes the solution first but passes the candidate first to the constructor.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.math.lp.LpSolution;

class AssignmentSolutionCreator {
    AssignmentCandidateSolutionImpl createInstance(LpSolution solution, AssignmentCandidate candidate) {
        return new AssignmentCandidateSolutionImpl(candidate, solution);
    }
}
