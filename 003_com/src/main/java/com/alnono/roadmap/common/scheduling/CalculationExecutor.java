package com.alnono.roadmap.common.scheduling;

import java.util.concurrent.ExecutorService;

/**
 * Gives the executor calculations run on.
 */
public interface CalculationExecutor {

    ExecutorService get();
}
