package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.SubsetSelectionPool;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Set;

/**
 * resource assignment restriction that is defined by one or more resource pools.
 */
public class ResourcePoolAssignmentRestriction implements AssignmentRestriction {

    /**
     * Pool ids double as resource group ids. getResourceGroupIds returns them, and
     * filterMutableResourcePools matches them against mutable group ids.
     */
    private final Set<IResourcePool> resourcePools;

    private final Optional<Integer> workSlotIndex;

    private final Set<String> availableResourceIds;

    /**
     * creates a restriction for the given resource pools without specifying a fixed work slot index.
     * 
     * @param resourcePools
     *            the resource pools to use
     */
    public ResourcePoolAssignmentRestriction(Set<IResourcePool> resourcePools) {
        this(resourcePools, Optional.<Integer> absent());
    }

    /**
     * creates a restriction for the given resource pools with the given work slot index.
     * 
     * @param resourcePools
     *            the resource pools to use
     * @param workSlotIndex
     *            the fixed work slot index, may be absent
     */
    public ResourcePoolAssignmentRestriction(Set<IResourcePool> resourcePools,
            Optional<Integer> workSlotIndex) {
        this.resourcePools = resourcePools;
        this.workSlotIndex = workSlotIndex;
        // Ids are gathered once here and filterResources uses this snapshot. getResourceIds
        // gathers them again on every call.
        this.availableResourceIds = getResourceIds(resourcePools);
    }

    private static Set<String> getResourceIds(Set<IResourcePool> resourcePools) {
        Set<String> ids = Sets.newHashSet();

        for (IResourcePool pool : resourcePools) {
            ids.addAll(RmIdentifiableUtils.getIds(pool.getResources()));
        }

        return ids;
    }

    @Override
    public Set<IMutableResourcePool> filterMutableResourcePools(
            Set<IMutableResourceGroup> mutableResourceGroups) {

        // filter resource pools that can be used for assigning resources
        Set<IMutableResourcePool> pools = Sets.newHashSet();
        for (IMutableResourceGroup mutableResourceGroup : mutableResourceGroups) {
            // Groups without a pool of the same id are skipped, so an empty pool set gives an
            // empty result. The group id set is rebuilt on every iteration.
            if (getResourceGroupIds().contains(mutableResourceGroup.getId())) {
                // The subset holds the group's mutable resources whose ids appear in any of the
                // pools, not only in the pool matching this group.
                pools.add(new SubsetSelectionPool(mutableResourceGroup, RmIdentifiableUtils
                        .getElementsWithIds(getResourceIds(), mutableResourceGroup
                                .getMutableResources())));
            }
        }

        return pools;
    }

    @Override
    public Set<IResourcePool> getResourcePools() {
        return resourcePools;
    }

    @Override
    public Optional<Integer> getWorkSlotIndex() {
        return workSlotIndex;
    }

    @Override
    public Set<String> getResourceGroupIds() {
        return RmIdentifiableUtils.getIds(resourcePools);
    }

    @Override
    public Optional<AssignmentRestriction> getStageTaskResourceRestriction(String stageTaskId) {
        // Pools carry no per stage-task restriction, so this is always absent.
        return Optional.absent();
    }

    @Override
    public Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources) {
        return RmIdentifiableUtils.getElementsWithIds(availableResourceIds, skillRelevantResources);
    }

    @Override
    public Set<IWorkResource> getResources() {
        // This is the union over all pools, and it is empty when there are no pools.
        Set<IWorkResource> allResources = Sets.newHashSet();
        for (IResourcePool pool : resourcePools) {
            allResources.addAll(pool.getResources());
        }

        return allResources;
    }

    public Set<String> getResourceIds() {
        Set<String> resourceIds = Sets.newHashSet();
        for (IResourcePool pool : resourcePools) {
            resourceIds.addAll(RmIdentifiableUtils.getIds(pool.getResources()));
        }

        return resourceIds;
    }

}
