/*
 * Computes a team's velocity per slot in two steps. First comes the base plus the increment times
 * the slot index, floored at 0. That value is then cut by the share of working days the slot
 * actually has, measured against a regular week. Slot bounds come from the slots definition and
 * day presence from the presence function.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Preconditions;

/**
 * A velocity that grows by a fixed increment per slot, scaled by the share of working days of the slot (holidays
 * lower it).
 */
public class LinearTeamVelocityFunction implements ITeamVelocityFunction {
    private final float velocity;
    private final float increment;
    private final WorkSlotsDefinition workSlotsDefinition;
    private final TimeStepPresenceFunction presenceFunction;

    public LinearTeamVelocityFunction(float velocity, float increment, WorkSlotsDefinition workSlotsDefinition,
            TimeStepPresenceFunction presenceFunction) {
        this.velocity = velocity;
        this.increment = increment;
        this.workSlotsDefinition = Preconditions.checkNotNull(workSlotsDefinition);
        this.presenceFunction = Preconditions.checkNotNull(presenceFunction);
    }

    @Override
    public float getVelocity(int slotIndex) {
        float linear = Math.max(0, velocity + slotIndex * increment);
        // The all-disabled check also keeps regularWorkDays from being 0 in the division below.
        if (linear == 0 || presenceFunction.isAllDisabled()) {
            return 0;
        }
        IWorkSlot slot = workSlotsDefinition.getWorkSlotWithIndex(slotIndex);
        int workDays = 0;
        for (int step = slot.getStart(); step <= slot.getEnd(); step++) {
            if (presenceFunction.isWorkTimeStep(step)) {
                workDays++;
            }
        }
        // Example: a 14-day slot with a 5-day week expects 10 working days. With one holiday, 9
        // are counted and the velocity is scaled by 0.9. The cap at 1 means extra working days
        // never raise it.
        float regularWorkDays = slot.getLength() * presenceFunction.getWeeklyWorkDays() / 7f;
        return linear * Math.min(1f, workDays / regularWorkDays);
    }

    @Override
    public boolean isPositiveEnding() {
        // A negative increment eventually drives the floored velocity to 0, so only a growing
        // velocity or a positive constant one ends positive.
        return increment > 0 || (increment == 0 && velocity > 0);
    }

    @Override
    public String toString() {
        return "LinearTeamVelocityFunction [velocity=" + velocity + ", increment=" + increment + "]";
    }
}
