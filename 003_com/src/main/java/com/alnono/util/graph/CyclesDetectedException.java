package com.alnono.util.graph;

/**
 * Thrown when a graph that must be acyclic, such as the dependencies between work items, holds a
 * cycle.
 */
public class CyclesDetectedException extends Exception {

    private static final long serialVersionUID = 1L;

    public CyclesDetectedException(String message) {
        super(message);
    }
}
