package com.alnono.util.function;

import com.google.common.base.Optional;

/**
 * A run of integer steps from start to end, both inclusive.
 */
public interface IIntegerInterval {

    int getStart();

    int getEnd();

    /**
     * The number of steps, end - start + 1, and 0 when the end lies before the start.
     */
    int getLength();

    boolean contains(int value);

    /**
     * The steps this interval shares with the other one, absent when there are none.
     */
    Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval other);
}
