/*
 * Restricts scheduling to a chosen subset of the resources of one resource group, optionally
 * pinned to a work slot index held by the base class. The constructors derive the set of selected
 * ids once. Later calls use those ids to narrow mutable resource groups into a single
 * SubsetSelectionPool and to narrow sets of AssignmentResource. getResourcePools builds a fresh
 * ResourcePool from the group and the selection on each call.
 */
package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.SubsetSelectionPool;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collections;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * defines a set of fixed resources that may be used for scheduling, this is a subset of a resource group.
 */
@Immutable
public class ResourceSelectionAssignmentRestriction extends BaseSingleGroupAssignmentRestriction {

    /**
     * Kept here as well as passed to super, because filterMutableResourcePools looks the group up
     * by its id and getResourcePools rebuilds a pool from it.
     */
    private final IResourceGroup resourceGroup;

    private final Set<IWorkResource> selectedResources;

    /**
     * Ids of selectedResources, derived once in the constructor. All filtering matches by these
     * ids rather than by object identity, so any mutable or assignment resource that carries a
     * selected id passes.
     */
    private final Set<String> selectedResourceIds;

    /**
     * creates that restrictions with the given parameters.
     * 
     * @param resourceGroup
     *            resource group
     * @param selectedResources
     *            resources that are allowed to be used for scheduling
     */
    public ResourceSelectionAssignmentRestriction(IResourceGroup resourceGroup,
            Set<IWorkResource> selectedResources) {
        super(resourceGroup);
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup, "resource group must not be null");
        // Collections.unmodifiableSet wraps the caller's set without copying it, so later changes
        // to that set show through here; a null set fails here with a NullPointerException.
        this.selectedResources = Collections.unmodifiableSet(selectedResources);
        this.selectedResourceIds = Collections.unmodifiableSet(RmIdentifiableUtils
                .getIds(selectedResources));
    }

    /**
     * creates that restrictions with the given parameters.
     * 
     * @param resourceGroup
     *            resource group
     * @param selectedResources
     *            resources that are allowed to be used for scheduling
     * @param workSlotIndex
     *            fixed work slot index
     */
    public ResourceSelectionAssignmentRestriction(IResourceGroup resourceGroup,
            Set<IWorkResource> selectedResources, int workSlotIndex) {
        super(workSlotIndex, resourceGroup);
        this.resourceGroup = Preconditions.checkNotNull(resourceGroup, "resource group must not be null");
        this.selectedResources = Collections.unmodifiableSet(selectedResources);
        this.selectedResourceIds = Collections.unmodifiableSet(RmIdentifiableUtils
                .getIds(selectedResources));
    }

    @Override
    public Set<IMutableResourcePool> filterMutableResourcePools(
            Set<IMutableResourceGroup> mutableResourceGroups) {
        // A group with this restriction's group id must be among the inputs, since the lookup
        // result is read with get directly.
        IMutableResourceGroup mutableGroup = RmIdentifiableUtils.tryFindElementWithId(
                resourceGroup.getId(), mutableResourceGroups).get();
        // Selected ids {a, b} against a group whose mutable resources are a and c yield only a;
        // selected ids absent from the group are dropped.
        Set<IMutableResource> mutableResources = RmIdentifiableUtils.getElementsWithIds(
                selectedResourceIds, mutableGroup.getMutableResources());
        IMutableResourcePool pool = new SubsetSelectionPool(mutableGroup, mutableResources);
        // The result always holds exactly this one pool, whatever other groups were passed in.
        return Sets.newHashSet(pool);
    }

    @Override
    public Set<IResourcePool> getResourcePools() {
        // Built anew on every call rather than cached.
        IResourcePool pool = new ResourcePool(resourceGroup, selectedResources);
        return Sets.newHashSet(pool);
    }

    @Override
    public Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources) {
        // Keeps only the given resources whose id is among the selected ids.
        return RmIdentifiableUtils
                .getElementsWithIds(selectedResourceIds, skillRelevantResources);
    }

    @Override
    public Set<IWorkResource> getResources() {
        return selectedResources;
    }

    @Override
    public String toString() {
        // Prints the selected ids comma-joined and the work slot index, or null when none is set.
        return "ResourceSelectionAssignmentRestriction{" + "selectedResourceIds="
                + Joiner.on(",").join(selectedResourceIds) + "slotIndex=" + getWorkSlotIndex().orNull() + '}';
    }

}
