package com.alnono.roadmap.jira.common.analytics;

/**
 * A replanning step of a plan (initiated, confirmed or cancelled) and how far from today it
 * replans.
 */
public class ReplanningEvent {

    public enum Step {
        Initiated, Confirmed, Cancelled
    }

    private final Step step;
    private final Long deltaToToday;

    public ReplanningEvent(Step step, Long deltaToToday) {
        this.step = step;
        this.deltaToToday = deltaToToday;
    }

    public Step getStep() {
        return step;
    }

    public Long getDeltaToToday() {
        return deltaToToday;
    }
}
