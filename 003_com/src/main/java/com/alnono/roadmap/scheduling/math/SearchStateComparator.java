/*
 * Gives the ordering of the search's priority queues, so the head of a queue is the state polled
 * next.
 */
package com.alnono.roadmap.scheduling.math;

import com.alnono.roadmap.scheduling.math.search.AssignmentCandidate;
import com.alnono.util.search.SearchState;
import java.util.Comparator;

/**
 * Cheapest state first; on equal cost the shorter window, then the resource choice's sort key.
 */
class SearchStateComparator implements Comparator<SearchState<AssignmentCandidate>> {
    @Override
    public int compare(SearchState<AssignmentCandidate> o1, SearchState<AssignmentCandidate> o2) {
        int result = Float.compare(o1.getCost(), o2.getCost());
        if (result != 0) {
            return result;
        }
        result = Integer.compare(o1.getCandidate().getTimeIndices().size(), o2.getCandidate().getTimeIndices().size());
        if (result != 0) {
            return result;
        }
        // The sort key breaks the remaining ties, so among states of equal cost and window length
        // the polling order does not depend on insertion order.
        return o1.getCandidate().getSortKey().compareTo(o2.getCandidate().getSortKey());
    }
}
