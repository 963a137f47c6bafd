package com.alnono.calculation;

/**
 * Registered with a CalculationProgressMonitor to hear of the calculation's progress.
 */
public interface CalculationProgressListener {
}
