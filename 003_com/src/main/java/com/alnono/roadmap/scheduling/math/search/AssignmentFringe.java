package com.alnono.roadmap.scheduling.math.search;

import com.alnono.util.search.SearchState;
import com.google.common.base.Optional;

/**
 * The open states of the assignment search, cheapest first.
 */
public interface AssignmentFringe {
    Optional<SearchState<AssignmentCandidate>> poll();

    void expand(SearchState<AssignmentCandidate> state) throws InterruptedException;
}
