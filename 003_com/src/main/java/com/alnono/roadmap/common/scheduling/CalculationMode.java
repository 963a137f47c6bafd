package com.alnono.roadmap.common.scheduling;

/**
 * Where a calculation runs; Local solves in the executing thread.
 */
public enum CalculationMode {
    Local
}
