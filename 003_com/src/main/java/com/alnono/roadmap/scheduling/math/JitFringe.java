/*
 * Keeps open search states in a priority queue whose ordering is set by the caller, and creates a
 * state's successors only when expand is called on it, through the shared state transition.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.roadmap.scheduling.math.search.AssignmentFringe;
import com.alnono.util.search.SearchState;
import com.google.common.base.Optional;
import java.util.PriorityQueue;

/**
 * A fringe that creates the successors of a state only when the state is expanded.
 */
class JitFringe implements AssignmentFringe {
    private final PriorityQueue<SearchState<AssignmentCandidate>> queue;
    private final DefaultStateTransition transition;

    JitFringe(PriorityQueue<SearchState<AssignmentCandidate>> queue, DefaultStateTransition transition) {
        this.queue = queue;
        this.transition = transition;
    }

    @Override
    public Optional<SearchState<AssignmentCandidate>> poll() {
        // An empty queue yields absent rather than null.
        return Optional.fromNullable(queue.poll());
    }

    @Override
    public void expand(SearchState<AssignmentCandidate> state) throws InterruptedException {
        queue.addAll(transition.getSuccessors(state));
    }
}
