/*
 * Tracks how much work has been assigned to one work resource in each slot, on top of the
 * resource's fixed definition. assignWork and unassignWork add positive or negative amounts to a
 * per-slot step function. The availability queries subtract the assigned amount from the wrapped
 * definition's figures and round results below 0.01 down to zero. All other members pass straight
 * through to the wrapped definition.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;
import com.alnono.util.function.IMutableDiscreteStepFunction;
import com.alnono.util.function.StepFunctionTroveListImpl;

import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class MutableResource implements IMutableResource
{

    /**
     * Definition that supplies capacity, ids and types; it is read here and never changed.
     */
    private final IWorkResource wrapped;
    /**
     * Running total of assigned work per slot index; createInstance starts it at 0.0 everywhere.
     */
    private final IMutableDiscreteStepFunction assignmentFunction;

    MutableResource(IWorkResource wrapped, IMutableDiscreteStepFunction assignmentFunction)
    {
        this.wrapped = wrapped;
        this.assignmentFunction = assignmentFunction;
    }

    @Override
    public void assignWork(int slotIndex, float amount)
    {
        assignmentFunction.addAt(slotIndex, amount);
    }

    @Override
    public void unassignWork(int slotIndex, float amount)
    {
        // Adds the negated amount, so assigning and then unassigning the same amount at the same
        // slot restores the earlier total; nothing here stops the total from going below zero.
        assignmentFunction.addAt(slotIndex, -amount);
    }

    @Override
    public String getId()
    {
        return wrapped.getId();
    }

    @Override
    public String getGroupId()
    {
        return wrapped.getGroupId();
    }

    @Override
    public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getTypeSupplies()
    {
        return wrapped.getTypeSupplies();
    }

    @Override
    public Set<IResourceType> getResourceTypes()
    {
        return wrapped.getResourceTypes();
    }

    @Override
    public float getUnassignedWorkInWorkSlot(int slotIndex)
    {
        // Example: the wrapped slot has 8.0 free and 7.995 is assigned, giving 0.005, which is
        // returned as 0. Over-assignment also yields 0, so the result is never negative.
        float unassignedWork = wrapped.getUnassignedWorkInWorkSlot(slotIndex) - assignmentFunction.getAt(slotIndex);
        // round to zero
        if (unassignedWork < 0.01f)
            return 0;
        return unassignedWork;
    }

    @Override
    public float getRestrictedAvailability(int queryIndex)
    {
        // Same rounding as the work-slot query, but based on the wrapped restricted availability,
        // so one assigned amount reduces both figures.
        float unassignedWork = wrapped.getRestrictedAvailability(queryIndex) - assignmentFunction.getAt(queryIndex);
        // round to zero
        if (unassignedWork < 0.01f)
            return 0;
        return unassignedWork;
    }

    @Override
    public float getAssignedWorkInWorkSlot(int slotIndex)
    {
        return assignmentFunction.getAt(slotIndex);
    }

    @Override
    public boolean isUnlimitedAvailable()
    {
        return wrapped.isUnlimitedAvailable();
    }

    @Override
    public boolean isAvailableInWorkSlot(int queryIndex)
    {
        return wrapped.isAvailableInWorkSlot(queryIndex);
    }

    @Override
    public boolean hasUnassignedWorkInWorkSlot(int index)
    {
        // Because the unassigned-work query returns either 0 or a value of at least 0.01, this is
        // true exactly when that value is nonzero.
        return getUnassignedWorkInWorkSlot(index) >= 0.01f;
    }

    @Override
    public int getFirstRegularTimeStep()
    {
        return wrapped.getFirstRegularTimeStep();
    }

    @Override
    public String getSortKey()
    {
        return wrapped.getSortKey();
    }

    @Override
    public boolean isPositiveEnding()
    {
        return wrapped.isPositiveEnding();
    }

    @Override
    public String toString()
    {
        return "MutableResource [id = " + getId() + "]";
    }

    /**
     * Rejects a null definition with a NullPointerException, and gives each instance its own fresh
     * step function, so resources never share assignment state.
     */
    public static MutableResource createInstance(IWorkResource resourceDefinition)
    {
        Preconditions.checkNotNull(resourceDefinition, "wrapped work resource definition must not be null");
        return new MutableResource(resourceDefinition, new StepFunctionTroveListImpl(0.0f));
    }
}
