package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.function.IIntegerInterval;
import java.util.Set;

/**
 * The work assignments of one item within one resource group; its interval spans the used slots.
 */
public interface ISingleResourceGroupAssignment extends IIntegerInterval, IWorkAssignable {
    IResourceGroup getResourceGroup();

    Set<IWorkSlot> getUsedWorkSlots();
}
