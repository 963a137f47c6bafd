package com.alnono.util.function;

import java.util.List;

/**
 * A value per integer step, defined only between a lower and an upper bound (both inclusive).
 */
public interface IBoundedStepFunction {

    boolean contains(int x);

    /**
     * The value at a step within the bounds.
     */
    float getAt(int x);

    int getUpperSpecificationBound();

    /**
     * The maximal runs of steps within the bounds whose value is 0, in step order.
     */
    List<IIntegerInterval> getZeroIntervals();
}
