/*
 * Groups the work assignments of one item in one resource group. The constructor copies them into
 * an unmodifiable set and merges their slot intervals once with RmUtils.getMergedIntervals, so
 * start, end, length and the interval queries answer from that stored interval. Used slots are
 * collected from the assignments on each call. merge joins two assignments of the same group into
 * a new one.
 */
package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SingleResourceGroupAssignment implements ISingleResourceGroupAssignment {
    private final IResourceGroup resourceGroup;
    private final Set<IWorkAssignment> workAssignments;
    private final IIntegerInterval interval;

    public SingleResourceGroupAssignment(IResourceGroup resourceGroup, Set<IWorkAssignment> workAssignments) {
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup);
        // An empty set is rejected before intervals are merged from it, so every instance holds at
        // least one assignment.
        Preconditions.checkArgument(!workAssignments.isEmpty(), "work assignments must not be empty");
        // Copied, so later changes to the caller's set do not reach this object.
        this.workAssignments = Collections.unmodifiableSet(Sets.newHashSet(workAssignments));
        this.interval = RmUtils.getMergedIntervals(workAssignments);
    }

    @Override
    public IResourceGroup getResourceGroup() {
        return resourceGroup;
    }

    @Override
    public Set<IWorkAssignment> getWorkAssignments() {
        return workAssignments;
    }

    @Override
    public Set<IWorkSlot> getUsedWorkSlots() {
        // A new set on each call. Several assignments in one slot, for different resources, types
        // or stages, give a single entry when their slots are equal.
        Set<IWorkSlot> slots = Sets.newHashSet();
        for (IWorkAssignment assignment : workAssignments) {
            slots.add(assignment.getWorkSlot());
        }
        return slots;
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
    public String toString() {
        return "SingleResourceGroupAssignment [group=" + resourceGroup.getId() + ", assignments=" + workAssignments
                + "]";
    }

    /**
     * Joins the work assignments of two assignments of the same group.
     */
    public static SingleResourceGroupAssignment merge(ISingleResourceGroupAssignment first,
            ISingleResourceGroupAssignment second) {
        // Groups are compared by id rather than by object equality. Two distinct group objects
        // with the same id can therefore be merged, and the result keeps the group of the first.
        Preconditions.checkArgument(first.getResourceGroup().getId().equals(second.getResourceGroup().getId()),
                "only assignments of the same group can be merged");
        // Sets.union is a view; the constructor copies it into a new set, so the result does not
        // follow later changes to either input.
        return new SingleResourceGroupAssignment(first.getResourceGroup(),
                Sets.union(first.getWorkAssignments(), second.getWorkAssignments()));
    }
}
