/*
 * Keeps one float per integer step of the closed range lowerBound..upperBound in a Trove float
 * list, where step x sits at index x minus lowerBound. getAt checks the step against the bounds
 * before reading it. setIn clips the requested range to the bounds and overwrites each step inside
 * it. getZeroIntervals walks every step once and reports each maximal run of values exactly equal
 * to zero as a closed interval.
 */
package com.alnono.util.function;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import gnu.trove.list.array.TFloatArrayList;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Holds one value per step from the lower to the upper bound, each starting at the default value.
 */
@NotThreadSafe
public class MutableBoundedStepFunctionTroveImpl implements MutableBoundedStepFunction {

    private final int lowerBound;
    private final int upperBound;
    private final TFloatArrayList values;

    public MutableBoundedStepFunctionTroveImpl(int lowerBound, int upperBound, float defaultValue) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        // Counts the steps in the range, for example 3..7 gives 5 slots; an upper bound below the
        // lower one gives 0 slots and an empty function.
        int size = Math.max(0, upperBound - lowerBound + 1);
        this.values = new TFloatArrayList(size);
        for (int i = 0; i < size; i++) {
            values.add(defaultValue);
        }
    }

    @Override
    public boolean contains(int x) {
        return lowerBound <= x && x <= upperBound;
    }

    @Override
    public float getAt(int x) {
        // Throws IllegalArgumentException for any step outside the bounds; with bounds 3..7, step
        // 5 reads index 2 and step 8 fails.
        Preconditions.checkArgument(contains(x), "step %s is out of the bounds %s..%s", x, lowerBound, upperBound);
        return values.get(x - lowerBound);
    }

    @Override
    public void setIn(int start, int end, float value) {
        // Clipping keeps every index valid, so with bounds 3..7, setIn(0, 4, v) writes only steps
        // 3 and 4 at indexes 0 and 1; a range that misses the bounds, or has start greater than
        // end, writes nothing.
        for (int x = Math.max(start, lowerBound); x <= Math.min(end, upperBound); x++) {
            values.set(x - lowerBound, value);
        }
    }

    @Override
    public int getUpperSpecificationBound() {
        return upperBound;
    }

    @Override
    public List<IIntegerInterval> getZeroIntervals() {
        List<IIntegerInterval> intervals = Lists.newArrayList();
        // Holds a real step only while inRun is true.
        int runStart = -1;
        boolean inRun = false;
        for (int x = lowerBound; x <= upperBound; x++) {
            // An exact float comparison, so -0f counts as zero but any tiny nonzero value ends a
            // run.
            boolean zero = values.get(x - lowerBound) == 0f;
            if (zero && !inRun) {
                runStart = x;
                inRun = true;
            } else if (!zero && inRun) {
                // The run ended on the step before the first nonzero one.
                intervals.add(new IntegerInterval(runStart, x - 1));
                inRun = false;
            }
        }
        // A run that reaches the upper bound is never closed inside the loop; for bounds 3..6 and
        // values 0, 1, 0, 0 the result is [3,3] and [5,6].
        if (inRun) {
            intervals.add(new IntegerInterval(runStart, upperBound));
        }
        return intervals;
    }

    @Override
    public String toString() {
        return "MutableBoundedStepFunctionTroveImpl [" + lowerBound + ".." + upperBound + ": " + values + "]";
    }
}
