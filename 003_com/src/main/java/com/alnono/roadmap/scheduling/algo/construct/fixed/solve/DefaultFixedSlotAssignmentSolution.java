/*
 * Answers lookups on a finished fixed-slot assignment by mapping each processing item id to the
 * slot solution that covers it. Several item ids can point to one FixedSlotItemsSolution. For that
 * reason the group, item and violation queries walk the map values and merge the results into new
 * hash sets, which absorb the repeats. The per-item getters go straight through the map. create
 * builds the map from a set of slot solutions.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.function.IIntegerInterval;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Default implementation of {@link FixedSlotsAssignmentSolution}
 */
@Immutable
class DefaultFixedSlotAssignmentSolution implements FixedSlotsAssignmentSolution {

    /**
     * Maps an item id to the slot solution that contains the item; a value repeats when one
     * solution covers several items.
     */
    private final Map<String, FixedSlotItemsSolution> itemToSlotSolutionMap;

    DefaultFixedSlotAssignmentSolution(Map<String, FixedSlotItemsSolution> itemToSlotMap) {
        this.itemToSlotSolutionMap = itemToSlotMap;
    }

    @Override
    public Set<FixedSlotWorkAssignment> getAssignmentsForGroup(String groupId) {
        Set<FixedSlotWorkAssignment> assignments = Sets.newHashSet();

        for (FixedSlotItemsSolution solution : this.itemToSlotSolutionMap.values()) {
            // A solution is included when its resource group id equals groupId; no match gives an
            // empty set.
            if (solution.getResourceGroup().getId().equals(groupId)) {
                assignments.addAll(solution.getWorkAssignments());
            }
        }

        return assignments;
    }

    @Override
    public Set<FixedSlotItemsSolution> getSlotSolutions() {
        // Copying into a set collapses a solution reached through several item ids into one entry.
        return Sets.newHashSet(this.itemToSlotSolutionMap.values());
    }

    @Override
    public Set<IProcessingItem> getProcessingItems() {
        Set<IProcessingItem> items = Sets.newHashSet();

        for (FixedSlotItemsSolution solution : this.itemToSlotSolutionMap.values()) {
            items.addAll(solution.getProcessingItems());
        }

        return items;
    }

    @Override
    public IIntegerInterval getInterval(String itemId) {
        // The slot solution itself serves as the item's interval; an unknown id returns null.
        return itemToSlotSolutionMap.get(itemId);
    }

    @Override
    public Set<FixedSlotWorkAssignment> getWorkAssignmentsForItemAndStage(String itemId, Set<String> stageTaskIds, String stageId) {
        if (!itemToSlotSolutionMap.containsKey(itemId)) {
            return Sets.newHashSet();
        }

        // Starts from the assignments filed under the item id for the stage, then adds the ones
        // filed under each stage task id, all within the item's own slot solution.
        Set<FixedSlotWorkAssignment> assignments = Sets.newHashSet(itemToSlotSolutionMap.get(itemId).getWorkAssignmentsForStage(itemId, stageId));

        for (String stageTask : stageTaskIds) {
            assignments.addAll(itemToSlotSolutionMap.get(itemId).getWorkAssignmentsForStage(stageTask, stageId));
        }

        return assignments;
    }

    @Override
    public IWorkSlot getWorkSlot(String itemId) {
        // An item id missing from the map makes this getter and the two below throw
        // NullPointerException.
        return this.itemToSlotSolutionMap.get(itemId).getWorkSlot();
    }

    @Override
    public IResourceGroup getResourceGroup(String itemId) {
        return this.itemToSlotSolutionMap.get(itemId).getResourceGroup();
    }

    @Override
    public Set<FixedSlotWorkAssignment> getWorkAssignments(String itemId) {
        return this.itemToSlotSolutionMap.get(itemId).getWorkAssignments(itemId);
    }

    @Override
    public Set<IScheduleWarning> getWarningsForItem(String itemId) {
        FixedSlotItemsSolution slotSolution = itemToSlotSolutionMap.get(itemId);

        // Unlike the getters above, an unknown item gets an empty set here.
        if (slotSolution == null) {
            return Sets.newHashSet();
        }

        return slotSolution.getWarnings();
    }

    @Override
    public Set<IScheduleViolation> getViolations() {
        Set<IScheduleViolation> violations = Sets.newHashSet();

        for (FixedSlotItemsSolution solution : itemToSlotSolutionMap.values()) {
            violations.addAll(solution.getViolations());
        }

        return violations;
    }

    static FixedSlotsAssignmentSolution create(Set<FixedSlotItemsSolution> solutions) {
        Map<String, FixedSlotItemsSolution> itemToSlotMap = Maps.newHashMap();

        for (FixedSlotItemsSolution solution : solutions) {
            for (IProcessingItem item : solution.getProcessingItems()) {
                // When an item occurs in more than one solution, the one iterated last wins, and
                // the iteration order of a set is unspecified.
                itemToSlotMap.put(item.getId(), solution);
            }
        }

        return new DefaultFixedSlotAssignmentSolution(itemToSlotMap);
    }

}
