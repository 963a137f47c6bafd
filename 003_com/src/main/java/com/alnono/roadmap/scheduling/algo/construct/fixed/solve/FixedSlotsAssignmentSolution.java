/*
 * Gives the combined result over all fixed work slots. It offers the per-slot solutions, plus item
 * queries keyed by assignment id such as the item's interval, slot, resource group, and
 * assignments filtered by stage ids and resource group.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.function.IIntegerInterval;

import java.util.Set;

public interface FixedSlotsAssignmentSolution {

    public Set<FixedSlotWorkAssignment> getAssignmentsForGroup(String assignmentId);

    public Set<FixedSlotItemsSolution> getSlotSolutions();

    public Set<IProcessingItem> getProcessingItems();

    public IIntegerInterval getInterval(String assignmentId);

    public Set<FixedSlotWorkAssignment> getWorkAssignmentsForItemAndStage(String assignmentId, Set<String> stageIds, String resourceGroup);

    public IWorkSlot getWorkSlot(String assignmentId);

    public IResourceGroup getResourceGroup(String assignmentId);

    public Set<FixedSlotWorkAssignment> getWorkAssignments(String assignmentId);

    /**
     * Warnings are queried per item id, while violations are returned for the whole solution at
     * once.
     */
    Set<IScheduleWarning> getWarningsForItem(String id);

    public Set<IScheduleViolation> getViolations();

}
