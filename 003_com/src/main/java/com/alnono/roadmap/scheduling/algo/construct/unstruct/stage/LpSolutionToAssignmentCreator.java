/*
 * Turns the LP's value for each variable into work assignments on concrete slots of one resource
 * group. Variables are handled in index order. Each value is laid into the slots in list order,
 * taking in each slot at most the resource's unassigned work less what earlier variables of the
 * same resource already took there. The result is absent when no assignment was made.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct.stage;

import com.alnono.roadmap.scheduling.algo.construct.common.IMutableResource;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.IPartialUnstructuredItemStageProblem;
import com.alnono.roadmap.scheduling.algo.construct.unstruct.stage.lp.IUnstructuredStageLpProblem;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ISingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.IWorkAssignment;
import com.alnono.roadmap.scheduling.data.solution.SingleResourceGroupAssignment;
import com.alnono.roadmap.scheduling.data.solution.WorkAssignment;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Spreads the LP's work per resource and type over the slots, earliest slot first, within each resource's free
 * work per slot.
 */
class LpSolutionToAssignmentCreator {
    /**
     * Amounts below this are not assigned, and a leftover below it ends the slot loop for that
     * variable, so just under this much per variable can be dropped.
     */
    private static final float MIN_ASSIGNMENT = 0.01f;

    Optional<ISingleResourceGroupAssignment> tryCreateAssignment(float[] lpSolution,
            IUnstructuredStageLpProblem problem, List<IWorkSlot> slots, IResourceGroup group) {
        IPartialUnstructuredItemStageProblem stageProblem = problem.getStageProblem();
        Map<IMutableResource, float[]> usedPerSlot = Maps.newHashMap();
        Set<IWorkAssignment> assignments = Sets.newHashSet();
        for (int i = 0; i < lpSolution.length; i++) {
            IMutableResource resource = problem.getVariableResources().get(i);
            float rest = lpSolution[i];
            // Shared per resource across variables. A resource that works two types has one
            // variable per type, and both draw on the same free work in each slot.
            float[] used = usedPerSlot.get(resource);
            if (used == null) {
                used = new float[slots.size()];
                usedPerSlot.put(resource, used);
            }
            // Example: a value of 5 with free work 3 and 4 in the first two slots gives 3 in slot
            // 0 and 2 in slot 1. Any value left over after the last slot is not assigned.
            for (int s = 0; s < slots.size() && rest >= MIN_ASSIGNMENT; s++) {
                IWorkSlot slot = slots.get(s);
                // Free work is zero or negative once the slot is used up; the size check below
                // then skips the slot.
                float free = resource.getUnassignedWorkInWorkSlot(slot.getIndex()) - used[s];
                float amount = Math.min(free, rest);
                if (amount >= MIN_ASSIGNMENT) {
                    used[s] += amount;
                    rest -= amount;
                    assignments.add(new WorkAssignment(stageProblem.getId(), resource, group,
                            problem.getVariableTypes().get(i), stageProblem.getProcessingStage(), slot, amount,
                            stageProblem.getProjectEpisode()));
                }
            }
        }
        if (assignments.isEmpty()) {
            return Optional.absent();
        }
        return Optional.<ISingleResourceGroupAssignment>of(new SingleResourceGroupAssignment(group, assignments));
    }
}
