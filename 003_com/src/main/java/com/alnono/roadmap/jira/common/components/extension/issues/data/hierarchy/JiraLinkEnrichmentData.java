package com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy;

/**
 * What progress tracking reads of one linked host issue itself.
 */
public class JiraLinkEnrichmentData {

    private final String key;
    private final boolean done;
    private final Long timeSpent;
    private final Long remainingEstimate;

    public JiraLinkEnrichmentData(String key, boolean done) {
        this(key, done, null, null);
    }

    public JiraLinkEnrichmentData(String key, boolean done, Long timeSpent, Long remainingEstimate) {
        this.key = key;
        this.done = done;
        this.timeSpent = timeSpent;
        this.remainingEstimate = remainingEstimate;
    }

    /**
     * Logged time in seconds; null when none.
     */
    public Long getTimeSpent() {
        return timeSpent;
    }

    /**
     * Remaining estimate in seconds; null when none.
     */
    public Long getRemainingEstimate() {
        return remainingEstimate;
    }

    public String getKey() {
        return key;
    }

    /**
     * Whether the issue is in a done status.
     */
    public boolean isDone() {
        return done;
    }
}
