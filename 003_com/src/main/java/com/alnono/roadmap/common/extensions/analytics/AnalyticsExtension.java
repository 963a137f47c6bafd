/*
 * Publishes usage events of the application on top of the calculation events of
 * CalculationAnalytics, receiving plan templates, replanning deltas and sync choices as plain
 * values.
 */
package com.alnono.roadmap.common.extensions.analytics;

/**
 * An extension to publish usage events of the application.
 */
public interface AnalyticsExtension extends CalculationAnalytics {

    void publishPlanCreatedEvent(String planTemplate, String accessMode, String planningUnit);

    void publishReplanningInitiated(Long deltaToToday);

    void publishReplanningConfirmed(Long deltaToToday);

    void publishReplanningCancelled(Long deltaToToday);

    void publishSyncWorkItemsEvent(Boolean syncAssignee, Boolean syncDueDate, Boolean syncEstimates, Integer itemSize);
}
