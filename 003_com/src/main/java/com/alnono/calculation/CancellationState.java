package com.alnono.calculation;

/**
 * Tells a running calculation whether it has been cancelled.
 */
public interface CancellationState {

    boolean isCancelled();
}
