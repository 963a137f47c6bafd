/*
 * Cuts time steps into fixed seven-step slots numbered from zero, so slot n covers steps 7n to
 * 7n+6. It has no restricted slots, no slot ids and no strict slots. Every slot is built fresh
 * from its index as an anonymous slot of the group. Lookups by time step, by release time and over
 * a range all reduce to integer division and index arithmetic on that index.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import java.util.List;
import javax.annotation.concurrent.Immutable;

/**
 * Slots of a kanban team: consecutive weeks that do not hold work strictly.
 */
@Immutable
public class UnstructuredSlotsDefinition implements WorkSlotsDefinition {
    /**
     * Length of every slot in time steps; the start, the end and the step-to-slot lookup are all
     * derived from it.
     */
    private static final int SLOT_LENGTH = 7;

    private final String groupId;
    private final TimeStepPresenceFunction timeStepPresenceFunction;

    public UnstructuredSlotsDefinition(String groupId, TimeStepPresenceFunction timeStepPresenceFunction) {
        this.groupId = Preconditions.checkNotNull(groupId, "group id must not be null");
        this.timeStepPresenceFunction = Preconditions.checkNotNull(timeStepPresenceFunction);
    }

    @Override
    public IWorkSlot getWorkSlotWithIndex(int slotIndex) {
        // A new slot object is made on every call from the index alone; for example, index 2 gives
        // steps 14..20.
        return new AnonymousWorkSlot(groupId, getStartTimeStep(slotIndex), getEndTimeStep(slotIndex), slotIndex);
    }

    @Override
    public IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime) {
        IWorkSlot slot = getSlotOrNextForTimeStep(releaseTime);
        // The slot that holds releaseTime may have begun before it, and then the following slot is
        // the first one that starts at or after it. For example, release 10 lies in slot 1
        // (7..13), which starts before 10, so slot 2 (14..20) is returned; release 14 returns slot
        // 2 itself.
        return slot.getStart() >= releaseTime ? slot : getNextWorkSlot(slot);
    }

    @Override
    public IWorkSlot getNextWorkSlot(IWorkSlot workSlot) {
        return getWorkSlotWithIndex(workSlot.getIndex() + 1);
    }

    @Override
    public int getStartTimeStep(int slotIndex) {
        // No bounds check: a negative index gives a negative start.
        return slotIndex * SLOT_LENGTH;
    }

    @Override
    public int getEndTimeStep(int slotIndex) {
        // Inclusive end, one step before the next slot's start; for example, slot 1 ends at 13.
        return getStartTimeStep(slotIndex) + SLOT_LENGTH - 1;
    }

    @Override
    public int getDefaultSlotLength() {
        return SLOT_LENGTH;
    }

    @Override
    public Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId) {
        // Slots of this definition carry no ids, so a lookup by id never finds one.
        return Optional.absent();
    }

    @Override
    public IWorkSlot getSlotOrNextForTimeStep(int timeStep) {
        // Java division rounds toward zero, so -3/7 is 0 but -8/7 is -1; this branch sends every
        // negative step to slot 0 instead.
        if (timeStep < 0) {
            return getWorkSlotWithIndex(0);
        }
        // Integer division finds the holding slot: step 13 gives 13/7 = 1, which is slot 1
        // (7..13).
        return getWorkSlotWithIndex(timeStep / SLOT_LENGTH);
    }

    @Override
    public boolean isRestrictedWorkSlot(int slotIndex) {
        return false;
    }

    @Override
    public List<IWorkSlot> getWorkSlotsBetween(int startTime, int endTime) {
        List<IWorkSlot> slots = Lists.newArrayList();
        // A reversed range returns the empty list without entering the loop.
        if (endTime < startTime) {
            return slots;
        }
        // The loop starts at the slot holding startTime, which may begin before it, and keeps
        // adding slots while they begin at or before endTime. Partly covered slots at both ends
        // are therefore included: 10..15 gives slots 1 and 2.
        for (IWorkSlot slot = getSlotOrNextForTimeStep(startTime); slot.getStart() <= endTime; slot = getNextWorkSlot(slot)) {
            slots.add(slot);
        }
        return slots;
    }

    @Override
    public IWorkSlot getNextWorkSlotWithFullPresence(int timeStep) {
        // Negative steps are clamped to 0. Every slot starts at a multiple of seven, so the first
        // slot that starts at or after the step lies wholly after it.
        return getNextValidWorkSlotForReleaseTime(Math.max(0, timeStep));
    }

    @Override
    public boolean isWorkSlotStrict() {
        return false;
    }

    @Override
    public String toString() {
        return "UnstructuredSlotsDefinition [groupId=" + groupId + "]";
    }
}
