package com.alnono.calculation;

/**
 * For calculations run without a controller: never cancelled, and progress goes nowhere.
 */
public class NoOpCalculationState implements CalculationState {

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void setProgress(ProgressInformation progressInformation) {
        // nobody follows the progress
    }

    @Override
    public void addListener(CalculationProgressListener listener) {
        // no progress is passed on, so there is nothing to listen to
    }
}
