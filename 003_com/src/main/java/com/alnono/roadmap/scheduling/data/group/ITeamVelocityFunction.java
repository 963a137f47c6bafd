package com.alnono.roadmap.scheduling.data.group;

/**
 * The story points a team does per work slot.
 */
public interface ITeamVelocityFunction {
    float getVelocity(int slotIndex);

    boolean isPositiveEnding();
}
