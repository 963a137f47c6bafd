/*
 * Accepts every analytics event for plan creation, replanning, work item sync and calculations and
 * discards it, so the test server records and sends nothing.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.analytics.AnalyticsExtension;
import com.alnono.roadmap.common.extensions.analytics.PlanProperties;

import org.springframework.stereotype.Component;

@Component
public class TestServerAnalyticsExtension implements AnalyticsExtension {

    /**
     * Every publish method here has an empty body; arguments are never read, so null values cause
     * no error.
     */
    @Override
    public void publishPlanCreatedEvent(String planTemplate, String accessMode, String planningUnit) {

    }

    @Override
    public void publishReplanningInitiated(Long deltaToToday) {

    }

    @Override
    public void publishReplanningConfirmed(Long deltaToToday) {

    }

    @Override
    public void publishReplanningCancelled(Long deltaToToday) {

    }

    @Override
    public void publishSyncWorkItemsEvent(Boolean syncAssignee, Boolean syncDueDate, Boolean syncEstimates, Integer itemSize) {

    }

    @Override
    public void publishCalculationStarted(String calculationId, String schedulingMode, PlanProperties planProperties) {

    }

    @Override
    public void publishCalculationCancelled(String calculationId, String schedulingMode, PlanProperties planProperties) {

    }

    /**
     * The calculation events also ignore their PlanProperties and timing figures, so nothing about
     * a calculation is kept here.
     */
    @Override
    public void publishCalculationFinished(String calculationId, String schedulingMode, PlanProperties planProperties, Long planLength, Long calculationTime, Long numberResultEntries) {

    }

}
