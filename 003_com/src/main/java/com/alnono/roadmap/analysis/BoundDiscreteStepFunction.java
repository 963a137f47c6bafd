/*
 * A float-valued function over integer time steps 0 through a fixed bound, held as one array slot
 * per step. addBetween and multiply change values in place, reads and writes past the bound report
 * absence or false instead of growing the array, and merge builds a new function covering the
 * larger bound by summing pointwise, treating steps beyond either input as zero.
 */
package com.alnono.roadmap.analysis;

import com.google.common.base.Optional;

import java.util.Arrays;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

class BoundDiscreteStepFunction implements IBoundedDiscreteStepFunction {

    /**
     * array[t] is the value at step t; its length is the bound plus one.
     */
    private final float[] array;

    /**
     * A bound of 5 gives six steps, 0 through 5, all starting at 0.
     */
    BoundDiscreteStepFunction(int timeBoundInclusive) {
        array = new float[timeBoundInclusive + 1];
    }

    BoundDiscreteStepFunction(float value, int timeBoundInclusive) {
        array = new float[timeBoundInclusive + 1];
        for (int i = 0; i < array.length; i++) {
            array[i] = value;
        }
    }

    @Override
    public Optional<Float> getAt(int x) {
        if (x > getBound())
            return Optional.absent();
        else
            return Optional.of(array[x]);
    }

    @Override
    public boolean addBetween(int start, int end, float value) {

        // The end is clamped to the bound and the return value says whether the range fit: with
        // bound 4, addBetween(2, 7, 1.5f) adds 1.5 to steps 2, 3 and 4 and returns false.
        for (int i = start; i <= Math.min(end, array.length - 1) ; i++) {
            array[i] += value;
        }

        return end <= array.length - 1;
    }

    @Override
    public void multiply(float factor) {
        for (int i = 0; i < array.length; i++) {
            array[i] = array[i] * factor;
        }
    }

    @Override
    public final int hashCode() {
        // Reflection-based, so two functions are equal when their arrays hold the same values,
        // which requires the same bound.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public final boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public String toString() {
        return "BoundedDiscreteStepFunction [" + Arrays.toString(array) + "]";
    }

    @Override
    public boolean setAt(int x, float value) {
        if (x > getBound())
            return false;
        array[x] = value;
        return true;
    }

    @Override
    public int getBound() {
        return array.length - 1;
    }

    /**
     * Example: bounds 2 and 4 with values [1,1,1] and [2,2,2,2,2] give [3,3,3,2,2].
     */
    static IBoundedDiscreteStepFunction merge(IBoundedDiscreteStepFunction function1, IBoundedDiscreteStepFunction function2) {
        int newBound = Math.max(function1.getBound(), function2.getBound());
        IBoundedDiscreteStepFunction newFunction = new BoundDiscreteStepFunction(newBound);
        for (int i = 0; i <= newBound; i++){
            float value1 = 0;
            if (i <= function1.getBound()){
                value1 = function1.getAt(i).get();
            }
            float value2 = 0;
            if (i <= function2.getBound()){
                value2 = function2.getAt(i).get();
            }
            newFunction.setAt(i, value1 + value2);
        }
        return newFunction;

    }
}
