/*
 * Immutable inclusive integer interval that computes its length, membership and overlap from the
 * two stored bounds. It does not require the start to lie at or before the end. Equality and hash
 * code compare only the two bounds.
 */
package com.alnono.util.function;

import com.google.common.base.Optional;

import javax.annotation.concurrent.Immutable;

/**
 * Steps from start to end, both inclusive: 3..5 holds 3 steps. An end before the start gives an
 * empty interval, e.g. 0..-1.
 */
@Immutable
public class IntegerInterval implements IIntegerInterval {

    private final int start;
    private final int end;

    public IntegerInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getLength() {
        // The length is clamped at 0, so 0..-1 and 5..2 have length 0, while 3..5 gives 3.
        return Math.max(0, end - start + 1);
    }

    @Override
    public boolean contains(int value) {
        return start <= value && value <= end;
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval other) {
        // The overlap runs from the later start to the earlier end: 2..6 and 4..9 give 4..6, while
        // for 2..3 and 5..9 the start 5 lies past the end 3, so the result is absent.
        int overlapStart = Math.max(start, other.getStart());
        int overlapEnd = Math.min(end, other.getEnd());
        if (overlapStart > overlapEnd) {
            return Optional.absent();
        }
        return Optional.<IIntegerInterval>of(new IntegerInterval(overlapStart, overlapEnd));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only IntegerInterval instances compare equal, not other IIntegerInterval types with the
        // same bounds; two empty intervals with different bounds, such as 0..-1 and 3..1, are
        // unequal.
        if (!(obj instanceof IntegerInterval)) {
            return false;
        }
        IntegerInterval other = (IntegerInterval) obj;
        return start == other.start && end == other.end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }

    @Override
    public String toString() {
        return "[" + start + ".." + end + "]";
    }
}
