package com.alnono.roadmap.scheduling.data.resources;

/**
 * Work a resource (or team) can do per work slot.
 */
public interface IWorkSlotFunction {
    /**
     * Work free for new assignments; 0 in restricted slots.
     */
    float getUnassignedWorkInWorkSlot(int slotIndex);

    /**
     * Work of the slot regardless of a restriction of the slot.
     */
    float getRestrictedAvailability(int slotIndex);

    /**
     * From this time step on the function follows its regular (default) behaviour.
     */
    int getFirstRegularTimeStep();

    /**
     * True if the function stays positive in the long run, so work can always be placed eventually.
     */
    boolean isPositiveEnding();
}
