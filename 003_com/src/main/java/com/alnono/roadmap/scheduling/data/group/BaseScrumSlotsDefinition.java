/*
 * Base for scrum teams whose slots are strict sprints of a number of weeks. The slot list and the
 * full-presence query here are built on the slot lookup and next-slot steps that subclasses
 * provide.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import java.util.List;

/**
 * Slots definition of a scrum team: strict slots (sprints) of a number of weeks.
 */
public abstract class BaseScrumSlotsDefinition implements WorkSlotsDefinition {
    protected final int weeks;
    protected final String groupId;
    protected final TimeStepPresenceFunction timeStepPresenceFunction;

    protected BaseScrumSlotsDefinition(int weeks, String groupId, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.weeks = weeks;
        this.groupId = groupId;
        this.timeStepPresenceFunction = Preconditions.checkNotNull(timeStepPresenceFunction);
    }

    @Override
    public List<IWorkSlot> getWorkSlotsBetween(int startTime, int endTime) {
        List<IWorkSlot> slots = Lists.newArrayList();
        // An inverted range gives an empty list rather than an error.
        if (endTime < startTime) {
            return slots;
        }
        // Starting from the slot that holds startTime keeps a slot that began earlier but still
        // runs. Slots are then added until one starts after endTime. Example: with slots 0-13 and
        // 14-27, the range 5 to 14 yields both slots.
        IWorkSlot slot = getSlotOrNextForTimeStep(startTime);
        while (slot.getStart() <= endTime) {
            slots.add(slot);
            slot = getNextWorkSlot(slot);
        }
        return slots;
    }

    @Override
    public IWorkSlot getNextWorkSlotWithFullPresence(int timeStep) {
        // Negative time steps are clamped to 0 before the search.
        return getNextValidWorkSlotForReleaseTime(Math.max(0, timeStep));
    }

    @Override
    public boolean isWorkSlotStrict() {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [groupId=" + groupId + ", weeks=" + weeks + "]";
    }
}
