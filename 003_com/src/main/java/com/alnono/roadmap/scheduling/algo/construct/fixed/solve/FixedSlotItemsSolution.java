/*
 * Describes the outcome for one work slot: the items, the slot and its resource group, the
 * per-item work assignments, and the warnings and violations found, with interval queries
 * inherited from ITemporarlyActive.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.solution.ITemporarlyActive;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;

import java.util.Set;

public interface FixedSlotItemsSolution extends ITemporarlyActive {
    Set<IProcessingItem> getProcessingItems();

    IWorkSlot getWorkSlot();

    IResourceGroup getResourceGroup();

    Set<FixedSlotWorkAssignment> getWorkAssignments(String assignmentId);

    Set<FixedSlotWorkAssignment> getWorkAssignments();

    /**
     * Narrows the per-item query to one processing stage, matched by stage id.
     */
    Set<FixedSlotWorkAssignment> getWorkAssignmentsForStage(String assignmentId, String stageId);

    Set<IScheduleWarning> getWarnings();

    Set<IScheduleViolation> getViolations();
}
