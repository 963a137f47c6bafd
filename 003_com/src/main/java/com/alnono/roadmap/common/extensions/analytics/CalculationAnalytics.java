/*
 * Publishes calculation events, each naming the calculation id, scheduling mode and plan size as
 * PlanProperties; the finished event adds plan length, calculation time and result entry count.
 */
package com.alnono.roadmap.common.extensions.analytics;

/**
 * Analytics events of a scheduling calculation.
 */
public interface CalculationAnalytics {

    void publishCalculationStarted(String calculationId, String schedulingMode, PlanProperties planProperties);

    void publishCalculationCancelled(String calculationId, String schedulingMode, PlanProperties planProperties);

    void publishCalculationFinished(String calculationId, String schedulingMode, PlanProperties planProperties,
            Long planLength, Long calculationTime, Long numberResultEntries);
}
