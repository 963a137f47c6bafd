package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.util.search.SearchState;
import com.google.common.collect.Lists;
import java.util.List;

/**
 * The successors of a search state: the window grown by one slot and, unless the start is synchronized, a
 * single-slot window moved to the next slot; none beyond the problem's last slot or once the limited resources are
 * gone and cannot carry their share.
 */
class DefaultStateTransition {
    private final BoundAssignmentProblem problem;
    private final SearchCancellationTest cancellationTest;

    DefaultStateTransition(BoundAssignmentProblem problem, SearchCancellationTest cancellationTest) {
        this.problem = problem;
        this.cancellationTest = cancellationTest;
    }

    List<SearchState<AssignmentCandidate>> getSuccessors(SearchState<AssignmentCandidate> state)
            throws InterruptedException {
        List<SearchState<AssignmentCandidate>> successors = Lists.newArrayList();
        AssignmentCandidate candidate = state.getCandidate();
        if (candidate.getLatestTime() >= problem.getTimeInterval().getEnd() || cancellationTest.isToCancel(candidate)) {
            return successors;
        }
        successors.add(state.createAddTime());
        if (!problem.isSyncStart() && candidate.getTimeIndices().size() == 1) {
            successors.add(state.createNextTime());
        }
        return successors;
    }

    static DefaultStateTransition createInstance(BoundAssignmentProblem problem) {
        return new DefaultStateTransition(problem, new SearchCancellationTest());
    }
}
