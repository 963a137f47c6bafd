package com.alnono.roadmap.scheduling.algo.construct.unstruct;

/**
 * The first time step at which enough work of a stage is eligible, with the amount eligible then.
 */
class EligibleEntry {
    private final int timeStep;
    private final float eligibleAmount;

    EligibleEntry(int timeStep, float eligibleAmount) {
        this.timeStep = timeStep;
        this.eligibleAmount = eligibleAmount;
    }

    int getTimeStep() {
        return timeStep;
    }

    float getEligibleAmount() {
        return eligibleAmount;
    }
}
