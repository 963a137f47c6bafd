/*
 * Pairs an inclusive interval of steps with a float availability. Every interval query is
 * delegated to an internal IntegerInterval built from the given bounds.
 */
package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;
import com.google.common.base.Optional;
import javax.annotation.concurrent.Immutable;

/**
 * A daily availability that holds from start to end (both inclusive).
 */
@Immutable
public class BoundAvailability implements IIntegerInterval {
    private final IntegerInterval interval;
    private final float availability;

    public BoundAvailability(int start, int end, float availability) {
        this(new IntegerInterval(start, end), availability);
    }

    public BoundAvailability(IIntegerInterval interval, float availability) {
        // Only the start and end are taken, into a new IntegerInterval, so the stored interval is
        // a separate object from the one passed in.
        this.interval = new IntegerInterval(interval.getStart(), interval.getEnd());
        // Not range-checked: zero or negative values are kept as given.
        this.availability = availability;
    }

    public float getAvailability() {
        return availability;
    }

    @Override
    public int getStart() {
        return interval.getStart();
    }

    @Override
    public int getEnd() {
        return interval.getEnd();
    }

    @Override
    public int getLength() {
        return interval.getLength();
    }

    @Override
    public boolean contains(int value) {
        return interval.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval other) {
        // Computed on the plain interval, so the returned overlap carries no availability.
        return interval.getOverlappingInterval(other);
    }

    @Override
    public String toString() {
        return "BoundAvailability [" + getStart() + ".." + getEnd() + ": " + availability + "]";
    }
}
