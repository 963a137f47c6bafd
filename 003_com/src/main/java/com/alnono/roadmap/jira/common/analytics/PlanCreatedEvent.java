package com.alnono.roadmap.jira.common.analytics;

/**
 * A plan was created from a template, with its access mode and planning unit.
 */
public class PlanCreatedEvent {

    private final String planTemplate;
    private final String accessMode;
    private final String planningUnit;

    public PlanCreatedEvent(String planTemplate, String accessMode, String planningUnit) {
        this.planTemplate = planTemplate;
        this.accessMode = accessMode;
        this.planningUnit = planningUnit;
    }

    public String getPlanTemplate() {
        return planTemplate;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public String getPlanningUnit() {
        return planningUnit;
    }
}
