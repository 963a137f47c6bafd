package com.alnono.util.function;

import com.google.common.base.Optional;

import gnu.trove.list.array.TFloatArrayList;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Starts with the same value at every step from 0 on. Only the steps up to the last one changed
 * are stored; every later step still has the initial value.
 */
@NotThreadSafe
public class StepFunctionTroveListImpl implements IMutableDiscreteStepFunction {

    private final float initialValue;
    private final TFloatArrayList values = new TFloatArrayList();

    public StepFunctionTroveListImpl(float initialValue) {
        this.initialValue = initialValue;
    }

    @Override
    public float getAt(int x) {
        if (x < values.size()) {
            return values.get(x);
        }
        return initialValue;
    }

    @Override
    public void addAt(int x, float value) {
        ensureStored(x);
        values.set(x, values.get(x) + value);
    }

    @Override
    public void add(IIntegerInterval interval, float value) {
        if (interval.getLength() == 0) {
            return;
        }
        ensureStored(interval.getEnd());
        for (int x = interval.getStart(); x <= interval.getEnd(); x++) {
            values.set(x, values.get(x) + value);
        }
    }

    @Override
    public Optional<Integer> getXWhereYGeq(float minValue, int fromX) {
        for (int x = fromX; x < values.size(); x++) {
            if (values.get(x) >= minValue) {
                return Optional.of(x);
            }
        }
        // past the stored steps the initial value holds for good
        if (initialValue >= minValue) {
            return Optional.of(Math.max(fromX, values.size()));
        }
        return Optional.absent();
    }

    private void ensureStored(int x) {
        while (values.size() <= x) {
            values.add(initialValue);
        }
    }

    @Override
    public String toString() {
        return "StepFunctionTroveListImpl [initial=" + initialValue + ", values=" + values + "]";
    }
}
