package com.alnono.util.function;

/**
 * A function over time steps that is irregular only up to some step and keeps one behaviour
 * after it.
 */
public interface IMonotoneEndingFunction {

    /**
     * The first step from which on the regular behaviour holds.
     */
    int getFirstRegularTimeStep();

    /**
     * Whether the regular behaviour has a positive value.
     */
    boolean isPositiveEnding();
}
