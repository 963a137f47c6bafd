/*
 * Models a supply of work that is the same positive amount in every work slot. Slots that the
 * slots definition marks as restricted offer no unassigned work, yet still report the full amount
 * as restricted availability.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ConstantPositiveAvailability implements IWorkSlotFunction {

    private final float availability;

    private final WorkSlotsDefinition slotsDefinition;

    public ConstantPositiveAvailability(float availability, WorkSlotsDefinition slotsDefinition) {
        // Zero or negative availability throws IllegalArgumentException, so every unrestricted
        // slot yields a positive value.
        Preconditions.checkArgument(availability > 0);
        this.availability = availability;
        this.slotsDefinition = Preconditions.checkNotNull(slotsDefinition);
    }

    @Override
    public int getFirstRegularTimeStep() {
        return 0;
    }

    @Override
    public boolean isPositiveEnding() {
        return true;
    }

    @Override
    public float getUnassignedWorkInWorkSlot(int slotIndex) {
        if (this.slotsDefinition.isRestrictedWorkSlot(slotIndex)) {
            return 0;
        }
        return this.availability;
    }

    @Override
    public float getRestrictedAvailability(int index) {
        // Ignores the restriction flag: for a restricted slot with availability 2.5, unassigned
        // work is 0 but this returns 2.5.
        return this.availability;
    }

    @Override
    public String toString() {
        return "ConstantPositiveAvailability{" +
                "availability=" + availability +
                ", slotsDefinition=" + slotsDefinition +
                '}';
    }
}
