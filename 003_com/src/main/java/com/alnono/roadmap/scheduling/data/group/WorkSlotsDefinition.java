package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Optional;
import java.util.List;

/**
 * How the time steps of a resource group are cut into work slots.
 */
public interface WorkSlotsDefinition {
    IWorkSlot getWorkSlotWithIndex(int slotIndex);

    /**
     * The first slot that starts at or after the given time step.
     */
    IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime);

    IWorkSlot getNextWorkSlot(IWorkSlot workSlot);

    int getStartTimeStep(int slotIndex);

    int getEndTimeStep(int slotIndex);

    int getDefaultSlotLength();

    Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId);

    /**
     * The slot that holds the time step, the first slot for negative steps.
     */
    IWorkSlot getSlotOrNextForTimeStep(int timeStep);

    boolean isRestrictedWorkSlot(int slotIndex);

    /**
     * The slots that overlap the time steps from start to end (both inclusive), in order.
     */
    List<IWorkSlot> getWorkSlotsBetween(int startTime, int endTime);

    /**
     * The first slot that lies fully at or after the given time step.
     */
    IWorkSlot getNextWorkSlotWithFullPresence(int timeStep);

    /**
     * Strict slots (sprints) hold the work of an activity set within one slot.
     */
    boolean isWorkSlotStrict();
}
