package com.alnono.calculation;

import javax.annotation.concurrent.Immutable;

/**
 * Progress of a calculation: how many of all items are processed.
 */
@Immutable
public class ProgressInformation {

    private final int total;
    private final int processed;

    public ProgressInformation(int total, int processed) {
        this.total = total;
        this.processed = processed;
    }

    @Override
    public String toString() {
        return "ProgressInformation [processed " + processed + " of " + total + "]";
    }
}
