/*
 * Restricts assignment to a single resource group, optionally tied to a work slot index. Every
 * method derives its answer from that one group. The mutable pools keep only the matching mutable
 * group, the read-only pools wrap the whole group, and resource filtering keeps entries whose ids
 * belong to the group's resources.
 */
package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.WholeGroupPool;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Stands for a fixed restriction on exactly one resource group.
 * 
 */

@Immutable
public class FixedResourceGroupAssignmentRestriction extends BaseSingleGroupAssignmentRestriction
{

    public FixedResourceGroupAssignmentRestriction(IResourceGroup resourceGroup)
    {
        super(resourceGroup);
    }

    /**
     * Passes the index first to the base constructor, which rejects negative indexes.
     */
    public FixedResourceGroupAssignmentRestriction(IResourceGroup resourceGroup, int workSlotIndex)
    {
        super(workSlotIndex, resourceGroup);
    }

    @Override
    public Set<IMutableResourcePool> filterMutableResourcePools(Set<IMutableResourceGroup> mutableResourceGroups)
    {
        // Matching is by id, so the mutable group need not be the same object as resourceGroup.
        Optional<IMutableResourceGroup> mutableResourceGroup = RmIdentifiableUtils.tryFindElementWithId(resourceGroup
                .getId(), mutableResourceGroups);
        if (!mutableResourceGroup.isPresent())
        {
            // No matching group means no pool, not an error; callers get an empty set.
            return Sets.newHashSet();
        }

        IMutableResourcePool resourcePool = new WholeGroupPool(mutableResourceGroup.get());
        return Sets.newHashSet(resourcePool);
    }

    @Override
    public Set<IResourcePool> getResourcePools()
    {
        // A new ResourcePool over all of the group's resources is built on each call.
        IResourcePool pool = new ResourcePool(resourceGroup);
        return Sets.newHashSet(pool);
    }

    @Override
    public Set<IWorkResource> getResources()
    {
        return resourceGroup.getResources();
    }

    @Override
    public Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources)
    {
        // Keeps only those skill-relevant resources whose ids also occur among this group's
        // resources.
        return RmIdentifiableUtils.getElementsWithIds(RmIdentifiableUtils.getIds(resourceGroup.getResources()),
                    skillRelevantResources);
    }

    @Override
    public String toString()
    {
        return "FixedResourceGroupAssignmentRestriction{" + "group=" + resourceGroup.getId() + "slotIndex="
                    + getWorkSlotIndex().orNull() + '}';
    }
}
