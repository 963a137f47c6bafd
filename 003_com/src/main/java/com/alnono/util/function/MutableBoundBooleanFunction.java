/*
 * Holds one boolean per step between two fixed bounds, stored in a BitSet indexed by the step
 * minus the lower bound, so bit 0 stands for the lower bound. create fills the whole range with
 * the default value. setIn clips any range to the bounds, and getAt rejects steps outside them.
 */
package com.alnono.util.function;

import com.google.common.base.Preconditions;

import java.util.BitSet;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * One boolean per step from the lower to the upper bound. An upper bound below the lower one
 * gives a function that contains no step.
 */
@NotThreadSafe
public class MutableBoundBooleanFunction implements MutableBoundDiscreteBooleanFunction {

    private final int lowerBound;
    private final int upperBound;
    /**
     * A new BitSet has every bit false, so a step that was never set reads false.
     */
    private final BitSet values = new BitSet();

    private MutableBoundBooleanFunction(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public static MutableBoundDiscreteBooleanFunction create(int lowerBound, int upperBound, boolean defaultValue) {
        MutableBoundBooleanFunction function = new MutableBoundBooleanFunction(lowerBound, upperBound);
        function.setIn(lowerBound, upperBound, defaultValue);
        return function;
    }

    @Override
    public boolean contains(int x) {
        return lowerBound <= x && x <= upperBound;
    }

    @Override
    public boolean getAt(int x) {
        Preconditions.checkArgument(contains(x), "step %s is out of the bounds %s..%s", x, lowerBound, upperBound);
        // The step is shifted to its bit index: with bounds 10..20, step 12 reads bit 2.
        return values.get(x - lowerBound);
    }

    @Override
    public void setIn(int start, int end, boolean value) {
        // The range is clipped to the bounds: with bounds 10..20, setIn(5, 12) sets steps 10..12,
        // and setIn(25, 30) sets nothing.
        int from = Math.max(start, lowerBound);
        int to = Math.min(end, upperBound);
        if (from <= to) {
            // BitSet.set takes an exclusive end index, hence the + 1.
            values.set(from - lowerBound, to - lowerBound + 1, value);
        }
    }

    @Override
    public int getUpperSpecificationBound() {
        return upperBound;
    }

    @Override
    public String toString() {
        return "MutableBoundBooleanFunction [" + lowerBound + ".." + upperBound + ": " + values + "]";
    }
}
