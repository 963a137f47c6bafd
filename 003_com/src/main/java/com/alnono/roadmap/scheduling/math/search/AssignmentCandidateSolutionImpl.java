/*
 * Pairs a candidate with an LP solution, both kept as passed; its text form shows only the
 * candidate and leaves out the LP values.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.roadmap.scheduling.math.lp.LpSolution;

class AssignmentCandidateSolutionImpl implements AssignmentCandidateSolution {
    private final AssignmentCandidate candidate;
    private final LpSolution lpSolution;

    AssignmentCandidateSolutionImpl(AssignmentCandidate candidate, LpSolution lpSolution) {
        this.candidate = candidate;
        this.lpSolution = lpSolution;
    }

    @Override
    public AssignmentCandidate getCandidate() {
        return candidate;
    }

    @Override
    public LpSolution getLpSolution() {
        return lpSolution;
    }

    @Override
    public String toString() {
        return "AssignmentCandidateSolution [" + candidate + "]";
    }
}
