/*
 * Immutable pairing of an interval with a string id. The id is held here, while start, end,
 * length, containment and overlap are all forwarded to the wrapped interval. Both arguments are
 * checked on construction, so getId never returns null.
 */
package com.alnono.util;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.util.function.IIntegerInterval;

import javax.annotation.concurrent.Immutable;

/**
 * Names an interval with an id; the interval methods are those of the wrapped interval.
 */
@Immutable
public class DefaultIdentifiableInterval implements IdentifiableInterval {

    private final IIntegerInterval interval;
    private final String id;

    public DefaultIdentifiableInterval(IIntegerInterval interval, String id) {
        // A null argument fails at once with a NullPointerException carrying the given message.
        this.interval = Preconditions.checkNotNull(interval, "interval must not be null");
        this.id = Preconditions.checkNotNull(id, "id must not be null");
    }

    @Override
    public String getId() {
        return id;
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
        // The wrapped interval computes the overlap, so this object's id is not attached to the
        // result.
        return interval.getOverlappingInterval(other);
    }

    @Override
    public String toString() {
        return "DefaultIdentifiableInterval [id=" + id + ", interval=" + interval + "]";
    }
}
