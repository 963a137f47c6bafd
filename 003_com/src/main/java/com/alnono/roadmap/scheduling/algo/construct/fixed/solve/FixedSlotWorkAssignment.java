package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.function.IIntegerInterval;

/**
 * Work of one resource on one item (or stage task), stage and type in one work slot; its interval is the slot's.
 */
public interface FixedSlotWorkAssignment extends IIntegerInterval {
    String getItemId();

    IWorkResource getResource();

    IResourceType getResourceType();

    IWorkSlot getWorkSlot();

    float getAssignedWorkUnits();

    IProcessingStage getProcessingStage();

    IResourceGroup getResourceGroup();
}
