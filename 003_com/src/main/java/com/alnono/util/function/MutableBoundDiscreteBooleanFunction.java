package com.alnono.util.function;

/**
 * A bounded boolean function whose values can be set.
 */
public interface MutableBoundDiscreteBooleanFunction extends BoundDiscreteBooleanFunction {

    /**
     * Sets the value at every step from start to end that lies within the bounds; steps outside
     * are ignored.
     */
    void setIn(int start, int end, boolean value);
}
