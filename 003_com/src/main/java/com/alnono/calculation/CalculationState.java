package com.alnono.calculation;

/**
 * The state a running calculation sees: whether it is cancelled, and where it reports progress.
 */
public interface CalculationState extends CancellationState, CalculationProgressMonitor {
}
