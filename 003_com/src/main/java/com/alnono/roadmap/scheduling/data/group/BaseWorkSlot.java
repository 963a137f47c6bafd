/*
 * Holds a work slot's bounds as an integer interval, together with its group, index and restricted
 * flag, and forwards the interval queries to that interval. Identity rests on group id and index
 * alone. Subclasses decide only whether a sprint id is present.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IntegerInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A work slot from start to end (both inclusive); equal by group and index.
 */
public abstract class BaseWorkSlot implements IWorkSlot {
    private final String groupId;
    private final IntegerInterval interval;
    private final int index;
    private final boolean restricted;

    protected BaseWorkSlot(String groupId, int start, int end, int index, boolean restricted) {
        // The group id is required because equality and hashing read it.
        this.groupId = Preconditions.checkNotNull(groupId, "group id must not be null");
        this.interval = new IntegerInterval(start, end);
        this.index = index;
        this.restricted = restricted;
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
        return interval.getOverlappingInterval(other);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isRestricted() {
        return restricted;
    }

    /**
     * hashCode and equals are final, so no subclass can change the group-and-index identity. Any
     * two slots of this hierarchy with the same group and index are equal even if their bounds or
     * sprint ids differ.
     */
    @Override
    public final int hashCode() {
        return new HashCodeBuilder().append(groupId).append(index).toHashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BaseWorkSlot)) {
            return false;
        }
        BaseWorkSlot other = (BaseWorkSlot) obj;
        return new EqualsBuilder().append(groupId, other.groupId).append(index, other.index).isEquals();
    }

    @Override
    public String toString() {
        // The sprint id is printed only when the slot carries one.
        return "WorkSlot [group=" + groupId + ", index=" + index + ", start=" + getStart() + ", end=" + getEnd()
                + (tryGetId().isPresent() ? ", id=" + tryGetId().get() : "") + "]";
    }
}
