package com.alnono.roadmap.common.scheduling.trafo.settings;

/**
 * Gives the number of days the scheduling plans ahead.
 */
interface PlanningHorizonProvider {

    int getPlanningHorizonInDays();
}
