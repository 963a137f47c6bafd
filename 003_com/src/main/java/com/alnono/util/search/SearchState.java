package com.alnono.util.search;

/**
 * A node of a cost-ordered search: a candidate, its cost and the two ways to expand it in time.
 */
public interface SearchState<T> {

    T getCandidate();

    float getCost();

    /**
     * The state with the candidate extended by one more time step.
     */
    SearchState<T> createAddTime() throws InterruptedException;

    /**
     * The state with the candidate moved on to the next time step.
     */
    SearchState<T> createNextTime() throws InterruptedException;
}
