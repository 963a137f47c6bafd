/*
 * Collects the assignment problems of backlog items per work slot, so a solver can handle one slot
 * at a time. tryCreate walks the backlog once and groups every present item problem by its slot.
 * It returns absent when no item produced a problem.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmUtils;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.Map;
import java.util.Set;

/**
 * The items fixed to sprints, grouped by their sprint (work slot).
 */
class FixedSlotsAssignmentProblem {
    private final Map<IWorkSlot, Set<FixedSlotItemAssignmentProblem>> slotProblems;

    FixedSlotsAssignmentProblem(Map<IWorkSlot, Set<FixedSlotItemAssignmentProblem>> slotProblems) {
        // The map is kept as passed, not copied, and getWorkSlotsWithAssignedItems exposes its key
        // set directly.
        this.slotProblems = slotProblems;
    }

    Set<IWorkSlot> getWorkSlotsWithAssignedItems() {
        return slotProblems.keySet();
    }

    Set<FixedSlotItemAssignmentProblem> getAssignmentProblemsForSlot(IWorkSlot workSlot) {
        Set<FixedSlotItemAssignmentProblem> problems = slotProblems.get(workSlot);
        // A slot without problems gets a new empty set that is not stored in the map, so adding to
        // that set changes nothing here.
        return problems == null ? Sets.<FixedSlotItemAssignmentProblem>newHashSet() : problems;
    }

    static Optional<FixedSlotsAssignmentProblem> tryCreate(IRoadmapProblem problem) {
        Map<IWorkSlot, Set<FixedSlotItemAssignmentProblem>> slotProblems = Maps.newHashMap();
        for (IProcessingItem item : problem.getBacklog().getProcessingItems()) {
            Optional<FixedSlotItemAssignmentProblem> itemProblem = FixedSlotItemAssignmentProblem.tryCreateForItem(item);
            if (itemProblem.isPresent()) {
                RmUtils.addToKeyedSets(slotProblems, itemProblem.get().getWorkSlot(), itemProblem.get());
            }
        }
        if (slotProblems.isEmpty()) {
            return Optional.absent();
        }
        return Optional.of(new FixedSlotsAssignmentProblem(slotProblems));
    }
}
