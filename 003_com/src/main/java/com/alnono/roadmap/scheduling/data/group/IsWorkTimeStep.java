package com.alnono.roadmap.scheduling.data.group;

/**
 * Tells whether a time step (day) is a working day.
 */
public interface IsWorkTimeStep {
    boolean isWorkTimeStep(int timeStep);
}
