/*
 * Runs the search loop over a fringe supplied by the caller and tests each polled candidate
 * through a transformation built on the same cancellation state. A null from the transformation
 * marks the candidate as failed, and its state is then expanded; a non-null result ends the search
 * at once.
 */
package com.alnono.roadmap.scheduling.math.search;

import com.alnono.calculation.CancellationState;
import com.alnono.util.search.InterruptableFunction;
import com.alnono.util.search.SearchState;
import com.google.common.base.Optional;

/**
 * Best-first search: takes the cheapest open state, returns it if its LP can be solved, else expands it. Gives up
 * after a fixed number of expanded states.
 */
public class DefaultSearchBasedSolver implements SearchBasedSolver {
    private static final int MAX_EXPANSIONS = 10000;

    private final CancellationState cancellationState;
    private final InterruptableFunction<AssignmentCandidate, AssignmentCandidateSolution> transformation;

    public DefaultSearchBasedSolver(CancellationState cancellationState) {
        this.cancellationState = cancellationState;
        this.transformation = new SearchCandidateTransformation(cancellationState);
    }

    @Override
    public Optional<AssignmentCandidateSolution> tryFindSolution(AssignmentFringe fringe) throws InterruptedException {
        // Counts every polled state, including the one that succeeds; e.g. a fringe that never
        // yields a solution returns absent after 10000 polls.
        for (int expansions = 0; expansions < MAX_EXPANSIONS; expansions++) {
            // Checked before each poll, so a cancel ends the loop within one iteration.
            if (cancellationState.isCancelled()) {
                throw new InterruptedException();
            }
            Optional<SearchState<AssignmentCandidate>> state = fringe.poll();
            if (!state.isPresent()) {
                return Optional.absent();
            }
            AssignmentCandidateSolution solution = transformation.apply(state.get().getCandidate());
            if (solution != null) {
                return Optional.of(solution);
            }
            fringe.expand(state.get());
        }
        return Optional.absent();
    }
}
