package com.alnono.roadmap.common.scheduling;

/**
 * The state of a calculation; UNKNOWN until it is started.
 */
public enum CalculationState {
    UNKNOWN, IN_PROGRESS, DONE, CANCELLED, ERROR
}
