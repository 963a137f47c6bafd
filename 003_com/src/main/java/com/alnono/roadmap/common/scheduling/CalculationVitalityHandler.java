package com.alnono.roadmap.common.scheduling;

/**
 * Tells running calculations whether they were cancelled and records that they are still alive.
 */
public interface CalculationVitalityHandler {

    boolean cancelled(String calculationId);

    void heartbeat(String calculationId);
}
