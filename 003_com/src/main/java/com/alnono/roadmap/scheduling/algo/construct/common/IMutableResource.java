package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.math.AssignmentResource;

/**
 * A resource whose work per slot is booked while scheduling.
 */
public interface IMutableResource extends AssignmentResource {
    void assignWork(int slotIndex, float amount);

    void unassignWork(int slotIndex, float amount);

    float getAssignedWorkInWorkSlot(int slotIndex);

    boolean hasUnassignedWorkInWorkSlot(int slotIndex);
}
