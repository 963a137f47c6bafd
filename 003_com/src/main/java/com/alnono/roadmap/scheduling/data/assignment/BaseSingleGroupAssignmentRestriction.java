package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;

import java.util.Set;

/**
 * Basic implementation of {@link AssignmentRestriction} that always references exactly one {@link IResourceGroup}.
 * 
 */

abstract class BaseSingleGroupAssignmentRestriction implements AssignmentRestriction
{

    protected final IResourceGroup resourceGroup;

    private final Optional<Integer> workSlotIndex;


    /**
     * Creates a new restriction which is not associated with any time slot.
     */
    BaseSingleGroupAssignmentRestriction(IResourceGroup resourceGroup)
    {
        // A null group fails construction with a NullPointerException.
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup);
        this.workSlotIndex = Optional.absent();
    }

    /**
     * Creates a new restriction which is associated with an explicit index
     */
    BaseSingleGroupAssignmentRestriction(int workSlotIndex, IResourceGroup resourceGroup)
    {
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup);
        // Slot indexes are zero-based. A negative index fails with IllegalArgumentException, after
        // the group null check.
        Preconditions.checkArgument(workSlotIndex >= 0);
        this.workSlotIndex = Optional.of(workSlotIndex);
    }


    @Override
    public Optional<Integer> getWorkSlotIndex()
    {
        return workSlotIndex;
    }

    @Override
    public Set<String> getResourceGroupIds()
    {
        // Builds a new mutable set on each call, holding the single group id.
        return Sets.newHashSet(resourceGroup.getId());
    }


    /**
     * Single-group restrictions never carry a separate per-stage-task restriction.
     */
    @Override
    public Optional<AssignmentRestriction> getStageTaskResourceRestriction(String stageTaskId)
    {
        return Optional.absent();
    }

}
