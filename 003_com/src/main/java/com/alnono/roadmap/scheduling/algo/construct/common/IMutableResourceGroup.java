package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotWorkAssignment;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import java.util.Set;

/**
 * A resource group whose resources' work is booked while scheduling.
 */
public interface IMutableResourceGroup extends IResourceGroup {
    Set<IMutableResource> getMutableResources();

    IResourceGroup getDefinition();

    /**
     * True if no work is booked in the slot of a strict group; always true for non-strict groups.
     */
    boolean isFreeWorkSlot(int index);

    MutablePositivePrimitivesMap<IMutableResource> getSchedulableWorkInTimeSlot(int index);

    void schedule(Iterable<? extends FixedSlotWorkAssignment> workAssignments);

    void unschedule(Iterable<? extends FixedSlotWorkAssignment> workAssignments);

    void unscheduleAssignables(Iterable<? extends IWorkAssignable> workAssignables);

    Set<IMutableResource> getResourcesWithUnassignedWork(int slotIndex);
}
