/*
 * Immutable event for one step of a scheduling calculation, keyed by calculation id and carrying
 * the scheduling mode and plan properties. The three Long measures may be null:
 * JiraAnalyticsExtension fills them only for Finished and passes null for Started and Cancelled.
 */
package com.alnono.roadmap.jira.common.analytics;

import com.alnono.roadmap.common.extensions.analytics.PlanProperties;

/**
 * A scheduling calculation started, was cancelled or finished; a finished one tells the length of
 * the schedule, the time taken and the number of result entries.
 */
public class CalculationEvent {

    /**
     * The steps a calculation can report; each publish call makes one event for one step.
     */
    public enum Step {
        Started, Cancelled, Finished
    }

    private final Step step;
    private final String calculationId;
    private final String schedulingMode;
    private final PlanProperties planProperties;
    /**
     * Length of the computed schedule; null unless the step is Finished. This class fixes no unit
     * for it.
     */
    private final Long planLength;
    /**
     * Time the calculation took; null for Started and Cancelled events.
     */
    private final Long calculationTime;
    /**
     * Number of result entries produced; null unless the step is Finished.
     */
    private final Long numberResultEntries;

    public CalculationEvent(Step step, String calculationId, String schedulingMode, PlanProperties planProperties,
            Long planLength, Long calculationTime, Long numberResultEntries) {
        this.step = step;
        this.calculationId = calculationId;
        this.schedulingMode = schedulingMode;
        this.planProperties = planProperties;
        this.planLength = planLength;
        this.calculationTime = calculationTime;
        this.numberResultEntries = numberResultEntries;
    }

    public Step getStep() {
        return step;
    }

    public String getCalculationId() {
        return calculationId;
    }

    public String getSchedulingMode() {
        return schedulingMode;
    }

    public PlanProperties getPlanProperties() {
        return planProperties;
    }

    public Long getPlanLength() {
        return planLength;
    }

    public Long getCalculationTime() {
        return calculationTime;
    }

    public Long getNumberResultEntries() {
        return numberResultEntries;
    }
}
