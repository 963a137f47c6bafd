package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.ISortable;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.IIdentifiable;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import java.util.Set;

/**
 * The resources of one mutable group that may work on an item; the id is that of the group.
 */
public interface IMutableResourcePool extends IIdentifiable, ISortable {
    IMutableResourceGroup getMutableResourceGroup();

    Set<IMutableResource> getMutableResources();

    IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime);

    IWorkSlot getNextWorkSlot(IWorkSlot workSlot);

    boolean isWorkSlotStrict();

    /**
     * Free work per resource of the pool in the slot.
     */
    MutablePositivePrimitivesMap<IMutableResource> getSchedulableWorkInTimeSlot(int slotIndex);

    /**
     * The first slot, not before the given index, from which on no resource of the pool has booked work and every
     * availability follows its regular behaviour.
     */
    IWorkSlot getEarliestConstantSlotWithoutAssignment(int slotIndex);

    /**
     * True if, with the given work per slot repeated without end, every demanded type has a resource that works it.
     */
    boolean isFinishableWithoutTimeLimit(PositivePrimitivesMap<IResourceType> demand,
            PositivePrimitivesMap<IMutableResource> regularAvailability);
}
