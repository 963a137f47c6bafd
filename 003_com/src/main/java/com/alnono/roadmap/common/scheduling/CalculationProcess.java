/*
 * Contract for one run of the scheduling calculation: it returns the result or throws on
 * interruption, on missing estimates or on detected cycles.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.scheduling.trafo.NoEstimatedWorkItemsDefinedException;
import com.alnono.util.graph.CyclesDetectedException;

public interface CalculationProcess
{
    CalculationResult execute() throws InterruptedException, NoEstimatedWorkItemsDefinedException,
        CyclesDetectedException;
}
