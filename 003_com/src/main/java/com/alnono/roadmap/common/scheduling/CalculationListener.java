package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;

/**
 * Is told the solution once a calculation of a plan completed.
 */
public interface CalculationListener {

    void completedWithResult(String planId, RestSchedulingSolution solution);
}
