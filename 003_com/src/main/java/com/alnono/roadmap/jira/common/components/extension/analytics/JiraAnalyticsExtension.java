/*
 * Implements the analytics hooks by building one event object from the analytics package on each
 * call and handing it to the host EventPublisher. No state is kept beyond the publisher. The three
 * replanning methods differ only in the step they set. The calculation methods differ in step and
 * in whether the three measures are given. Delivery and listener order are left to the publisher.
 */
package com.alnono.roadmap.jira.common.components.extension.analytics;

import com.atlassian.event.api.EventPublisher;
import com.alnono.roadmap.common.extensions.analytics.AnalyticsExtension;
import com.alnono.roadmap.common.extensions.analytics.PlanProperties;
import com.alnono.roadmap.jira.common.analytics.CalculationEvent;
import com.alnono.roadmap.jira.common.analytics.PlanCreatedEvent;
import com.alnono.roadmap.jira.common.analytics.ReplanningEvent;
import com.alnono.roadmap.jira.common.analytics.SyncWorkItemsEvent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Publishes the application's usage events on the host's event publisher.
 */
@Component
public class JiraAnalyticsExtension implements AnalyticsExtension {

    /**
     * Injected by Spring and used by every publish method.
     */
    private final EventPublisher eventPublisher;

    @Autowired
    public JiraAnalyticsExtension(EventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    @Override
    public void publishPlanCreatedEvent(String planTemplate, String accessMode, String planningUnit) {
        eventPublisher.publish(new PlanCreatedEvent(planTemplate, accessMode, planningUnit));
    }

    @Override
    public void publishReplanningInitiated(Long deltaToToday) {
        // deltaToToday is passed through unchanged, null included; the same holds for the
        // confirmed and cancelled variants below.
        eventPublisher.publish(new ReplanningEvent(ReplanningEvent.Step.Initiated, deltaToToday));
    }

    @Override
    public void publishReplanningConfirmed(Long deltaToToday) {
        eventPublisher.publish(new ReplanningEvent(ReplanningEvent.Step.Confirmed, deltaToToday));
    }

    @Override
    public void publishReplanningCancelled(Long deltaToToday) {
        eventPublisher.publish(new ReplanningEvent(ReplanningEvent.Step.Cancelled, deltaToToday));
    }

    @Override
    public void publishSyncWorkItemsEvent(Boolean syncAssignee, Boolean syncDueDate, Boolean syncEstimates,
            Integer itemSize) {
        // Flags and item count go into the event as given, with no defaults for null.
        eventPublisher.publish(new SyncWorkItemsEvent(syncAssignee, syncDueDate, syncEstimates, itemSize));
    }

    @Override
    public void publishCalculationStarted(String calculationId, String schedulingMode, PlanProperties planProperties) {
        // A started calculation has no results yet, so plan length, calculation time and result
        // count are null.
        eventPublisher.publish(new CalculationEvent(CalculationEvent.Step.Started, calculationId, schedulingMode,
                planProperties, null, null, null));
    }

    @Override
    public void publishCalculationCancelled(String calculationId, String schedulingMode,
            PlanProperties planProperties) {
        // A cancelled calculation reports no measures either; all three stay null.
        eventPublisher.publish(new CalculationEvent(CalculationEvent.Step.Cancelled, calculationId, schedulingMode,
                planProperties, null, null, null));
    }

    @Override
    public void publishCalculationFinished(String calculationId, String schedulingMode, PlanProperties planProperties,
            Long planLength, Long calculationTime, Long numberResultEntries) {
        // Only Finished carries the three measures, taken as the caller passed them.
        eventPublisher.publish(new CalculationEvent(CalculationEvent.Step.Finished, calculationId, schedulingMode,
                planProperties, planLength, calculationTime, numberResultEntries));
    }
}
