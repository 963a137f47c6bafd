package com.alnono.calculation;

/**
 * Receives the progress reports of a calculation.
 */
public interface CalculationProgressMonitor {

    void setProgress(ProgressInformation progressInformation);

    void addListener(CalculationProgressListener listener);
}
