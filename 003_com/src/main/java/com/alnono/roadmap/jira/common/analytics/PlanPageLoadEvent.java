package com.alnono.roadmap.jira.common.analytics;

/**
 * A user opened a plan page, with the access mode the page was served in.
 */
public class PlanPageLoadEvent {

    private final String accessMode;
    private final boolean agileAvailable;

    public PlanPageLoadEvent(String accessMode, boolean agileAvailable) {
        this.accessMode = accessMode;
        this.agileAvailable = agileAvailable;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public boolean isAgileAvailable() {
        return agileAvailable;
    }
}
