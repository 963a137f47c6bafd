package com.alnono.util.function;

/**
 * A yes or no per integer step, defined only between a lower and an upper bound (both inclusive).
 */
public interface BoundDiscreteBooleanFunction {

    boolean contains(int x);

    /**
     * The value at a step within the bounds.
     */
    boolean getAt(int x);

    int getUpperSpecificationBound();
}
