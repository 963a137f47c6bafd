package com.alnono.roadmap.analysis;

import com.google.common.base.Optional;

/**
 * One value per integer step from 0 to the bound inclusive.
 */
interface IBoundedDiscreteStepFunction {

    /**
     * Absent past the bound.
     */
    Optional<Float> getAt(int x);

    /**
     * Adds the value at every step from start to end within the bound; false when end is past it.
     */
    boolean addBetween(int start, int end, float value);

    /**
     * Sets the value at a step; false when the step is past the bound.
     */
    boolean setAt(int x, float value);

    void multiply(float factor);

    int getBound();
}
