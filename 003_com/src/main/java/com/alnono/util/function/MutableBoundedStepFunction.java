package com.alnono.util.function;

/**
 * A bounded step function whose values can be set.
 */
public interface MutableBoundedStepFunction extends IBoundedStepFunction {

    /**
     * Sets the value at every step from start to end that lies within the bounds.
     */
    void setIn(int start, int end, float value);
}
