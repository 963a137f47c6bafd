package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;

import java.util.Set;

/**
 * Limits which resources may work on an item or task, exposed as pools, group ids and resource
 * sets.
 */
public interface AssignmentRestriction
{

    /**
     * Filters on the set that was given minus the groups which are not found in this restriction. All resource groups
     * that are used for restricting the group will be put into the pools.
     */
    Set<IMutableResourcePool> filterMutableResourcePools(Set<IMutableResourceGroup> mutableResourceGroups);

    Set<IResourcePool> getResourcePools();

    /**
     * returns the workslot index that is associated with the element (either sprint or stage). If the assignment is not
     * related to a worklot, an instance for which {@link Optional#isPresent the presence check} returns false is
     * returned.
     */
    Optional<Integer> getWorkSlotIndex();

    /**
     * Ids of the resource groups this restriction covers.
     */
    Set<String> getResourceGroupIds();

    /**
     * Absent when the stage task has no restriction of its own.
     */
    Optional<AssignmentRestriction> getStageTaskResourceRestriction(String stageTaskId);

    /**
     * Keeps only those given resources that this restriction allows, matched by id.
     */
    Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources);

    Set<IWorkResource> getResources();

}
