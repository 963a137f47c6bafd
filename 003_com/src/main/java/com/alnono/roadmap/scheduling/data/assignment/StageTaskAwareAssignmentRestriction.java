/*
 * Wraps a parent restriction and adds restrictions for individual stage tasks, keyed by stage task
 * id. Most queries go straight to the parent. getStageTaskResourceRestriction looks in the map
 * instead, and getResources unions parent and stage-task resources. filterMutableResourcePools
 * widens each parent pool with the resources that stage-task restrictions allow in a pool with the
 * same id. A mutable pool built here can therefore hold more resources than filterResources lets
 * through, since that method asks only the parent.
 */
package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourceGroup;
import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResourcePool;
import com.alnono.roadmap.scheduling.algo.construct.common.SubsetSelectionPool;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.math.AssignmentResource;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Map;
import java.util.Set;

/**
 * assignment restriction that is aware of effort item tasks. used for work item scheduling, because a work item (whose stage-tasks are scheduled
 * separately) may have additional restrictions for stage-tasks.
 */
public class StageTaskAwareAssignmentRestriction implements AssignmentRestriction {

    private final AssignmentRestriction parentAssignmentRestriction;

    /**
     * Keyed by stage task id; every value is also used to widen pools and the resource set, not
     * just for lookup.
     */
    private final Map<String, AssignmentRestriction> stageTaskAssignments;

    /**
     * creates a new restriction with the given parameters.
     * 
     * @param parentAssignmentRestriction
     *            parent restriction that is used for the parent effort item itself (excluding stage tasks)
     * @param stageTaskAssignments
     *            restriction for stage tasks
     */
    public StageTaskAwareAssignmentRestriction(AssignmentRestriction parentAssignmentRestriction,
            Map<String, AssignmentRestriction> stageTaskAssignments) {
        this.parentAssignmentRestriction = parentAssignmentRestriction;
        this.stageTaskAssignments = stageTaskAssignments;
    }

    @Override
    public Set<IMutableResourcePool> filterMutableResourcePools(
            Set<IMutableResourceGroup> mutableResourceGroups) {
        // Only parent pools produce merged pools; a stage-task pool whose id matches no parent
        // pool is never used.
        Set<IResourcePool> resourcePools = parentAssignmentRestriction.getResourcePools();

        Set<IMutableResourcePool> mergedPools = Sets.newHashSet();

        for (IResourcePool parentPool : resourcePools) {
            // Copied into a new set so that adding stage-task resources leaves the parent pool's
            // own set unchanged.
            Set<IWorkResource> resources = Sets.newHashSet(parentPool.getResources());

            for (AssignmentRestriction stageRestriction : stageTaskAssignments.values()) {
                // Pools are matched by id. For example, a parent pool for group G holding {a},
                // plus stage tasks with pools G {b} and H {c}, gives the merged set {a, b}.
                Optional<IResourcePool> stagePool = RmIdentifiableUtils
                        .tryFindElementWithId(parentPool.getId(), stageRestriction.getResourcePools());
                if (stagePool.isPresent()) {
                    resources.addAll(stagePool.get().getResources());
                }
            }

            // construct pool that consists of all resources of the parent and stage tasks
            IMutableResourceGroup mutableGroup = RmIdentifiableUtils.tryFindElementWithId(parentPool.getId(),
                    mutableResourceGroups).get();

            // The mutable group for each parent pool id must be in the input, since the lookup
            // above calls get directly. The merged ids then pick the matching mutable resources
            // from that group, and ids the group does not contain are dropped.
            IMutableResourcePool mutableResourcePool = new SubsetSelectionPool(mutableGroup,
                    RmIdentifiableUtils.getElementsWithIds(RmIdentifiableUtils.getIds(resources),
                            mutableGroup.getMutableResources()));
            mergedPools.add(mutableResourcePool);

        }

        return mergedPools;
    }

    @Override
    public Set<IResourcePool> getResourcePools() {
        return parentAssignmentRestriction.getResourcePools();
    }

    @Override
    public Optional<Integer> getWorkSlotIndex() {
        return parentAssignmentRestriction.getWorkSlotIndex();
    }

    @Override
    public Set<String> getResourceGroupIds() {
        return parentAssignmentRestriction.getResourceGroupIds();
    }

    @Override
    public Optional<AssignmentRestriction> getStageTaskResourceRestriction(String stageTaskId) {
        // Absent when the map has no entry for the id.
        return Optional.fromNullable(stageTaskAssignments.get(stageTaskId));
    }

    @Override
    public Set<AssignmentResource> filterResources(Set<AssignmentResource> skillRelevantResources) {
        // Only the parent narrows here; stage-task restrictions are not consulted.
        return parentAssignmentRestriction.filterResources(skillRelevantResources);
    }

    @Override
    public Set<IWorkResource> getResources() {
        // A new set, so the parent's set is not modified; resources shared by parent and stage
        // tasks collapse through set equality.
        Set<IWorkResource> allResources = Sets.newHashSet(parentAssignmentRestriction.getResources());

        for (AssignmentRestriction assignmentRestriction : stageTaskAssignments.values()) {
            allResources.addAll(assignmentRestriction.getResources());
        }

        return allResources;
    }

}
