package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;

/**
 * Creates the process that computes one calculation of a plan.
 */
public interface CalculationProcessProvider<T extends SchedulingPlan> {

    CalculationProcess create(T schedulingPlan, String calculationId, CalculationVitalityHandler vitalityHandler);

    CalculationMode getMode();
}
