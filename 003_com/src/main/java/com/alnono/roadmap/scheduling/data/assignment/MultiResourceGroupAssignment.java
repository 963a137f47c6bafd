/*
 * Restricts assignment to resources of any of several resource groups, with no work slot
 * association. The group set and its ids are kept as unmodifiable views, and the resource ids of
 * all groups are gathered once at construction for filterResources. Pools are built per call: one
 * WholeGroupPool for each selected mutable group, or one ResourcePool for each immutable group.
 */
package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.WholeGroupPool;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collections;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Restriction that allows the work item/task to be resolved by using resources from a specified set of
 * {@link IResourceGroup resource groups}.
 * 
 */
@Immutable
public class MultiResourceGroupAssignment implements AssignmentRestriction
{
    private final Set<IResourceGroup> resourceGroups;
    private final Set<String> selectedResourceGroupIds;
    /**
     * Union of resource ids across all groups, fixed at construction; getResources, by contrast,
     * asks the groups anew on each call.
     */
    private final Set<String> availableResourceIds;


    public MultiResourceGroupAssignment(Set<IResourceGroup> resourceGroups)
    {
        // unmodifiableSet wraps rather than copies, so later changes to the caller's set still
        // show through resourceGroups.
        this.resourceGroups = Collections.unmodifiableSet(resourceGroups);
        this.selectedResourceGroupIds = Collections.unmodifiableSet(RmIdentifiableUtils.getIds(resourceGroups));
        this.availableResourceIds = getResourceIds(resourceGroups);
    }


    private static Set<String> getResourceIds(Set<IResourceGroup> resourceGroups)
    {
        Set<String> ids = Sets.newHashSet();
        for (IResourceGroup group : resourceGroups)
        {
            // Ids are merged into one set, so a resource that belongs to two groups appears once.
            ids.addAll(RmIdentifiableUtils.getIds(group.getResources()));
        }
        return ids;
    }


    @Override
    public Set<IMutableResourcePool> filterMutableResourcePools(Set<IMutableResourceGroup> mutableResourceGroups)
    {
        Set<IMutableResourcePool> pools = Sets.newHashSet();
        for (IMutableResourceGroup mutableGroup : mutableResourceGroups)
        {
            // Mutable groups whose id was not selected are skipped; selected ids with no mutable
            // counterpart simply produce no pool.
            if (!selectedResourceGroupIds.contains(mutableGroup.getId()))
            {
                continue;
            }
            IMutableResourcePool pool = new WholeGroupPool(mutableGroup);
            pools.add(pool);
        }
        return pools;
    }

    @Override
    public Set<IResourcePool> getResourcePools()
    {
        Set<IResourcePool> pools = Sets.newHashSet();
        for (IResourceGroup group : resourceGroups)
        {
            IResourcePool pool = new ResourcePool(group);
            pools.add(pool);
        }
        return pools;
    }


    @Override
    public Optional<Integer> getWorkSlotIndex()
    {
        // Never tied to a work slot, unlike the single-group restriction.
        return Optional.absent();
    }

    @Override
    public Set<String> getResourceGroupIds()
    {
        // Recomputes the ids from resourceGroups on each call rather than returning
        // selectedResourceGroupIds.
        return RmIdentifiableUtils.getIds(resourceGroups);
    }


    @Override
    public Optional<AssignmentRestriction> getStageTaskResourceRestriction(String stageTaskId)
    {
        return Optional.absent();
    }

    @Override
    public Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources)
    {
        // Example: groups holding r1,r2 and r2,r3 give ids {r1,r2,r3}; from the input r2,r4 only
        // r2 is returned.
        return RmIdentifiableUtils.getElementsWithIds(availableResourceIds, skillRelevantResources);
    }

    @Override
    public Set<IWorkResource> getResources()
    {
        Set<IWorkResource> allResources = Sets.newHashSet();
        for (IResourceGroup group : resourceGroups)
        {
            allResources.addAll(group.getResources());
        }
        return allResources;
    }


    @Override
    public String toString()
    {
        return "MultiResourceGroupAssignment{" + "selectedResourceGroupIds="
                    + Joiner.on(",").join(selectedResourceGroupIds) + '}';
    }

}
