/*
 * Turns a search result into a solution: the candidate's slot indices plus the value of each
 * variable of its linear program solution that is above zero. Both are held as read-only views.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.lp.LpAssignmentVariable;
import com.alnono.roadmap.scheduling.math.search.AssignmentCandidateSolution;
import com.google.common.collect.Maps;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class AssignmentProblemSolutionImpl implements AssignmentProblemSolution {
    private final List<Integer> timeIndices;
    private final Map<LpAssignmentVariable, Float> assignedWork;

    private AssignmentProblemSolutionImpl(List<Integer> timeIndices, Map<LpAssignmentVariable, Float> assignedWork) {
        this.timeIndices = Collections.unmodifiableList(timeIndices);
        this.assignedWork = Collections.unmodifiableMap(assignedWork);
    }

    @Override
    public List<Integer> getTimeIndices() {
        return timeIndices;
    }

    @Override
    public Map<LpAssignmentVariable, Float> getAssignedWork() {
        return assignedWork;
    }

    static AssignmentProblemSolution create(AssignmentCandidateSolution solution, BoundAssignmentProblem problem) {
        Map<LpAssignmentVariable, Float> work = Maps.newHashMap();
        for (LpAssignmentVariable variable : solution.getLpSolution().getVariables()) {
            float value = solution.getLpSolution().getValue(variable);
            // Zero and negative values are dropped, so a variable missing from the map had no work
            // assigned.
            if (value > 0) {
                work.put(variable, value);
            }
        }
        return new AssignmentProblemSolutionImpl(solution.getCandidate().getTimeIndices(), work);
    }
}
