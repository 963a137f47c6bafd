package com.alnono.util.function;

import com.google.common.base.Optional;

/**
 * A value per integer step from 0 on, that can be raised or lowered step-wise.
 */
public interface IMutableDiscreteStepFunction extends IImmutableDiscreteStepFunction {

    void addAt(int x, float value);

    /**
     * Adds the value at every step of the interval, both ends included.
     */
    void add(IIntegerInterval interval, float value);

    /**
     * The first step at or after fromX whose value is at least minValue.
     */
    Optional<Integer> getXWhereYGeq(float minValue, int fromX);
}
