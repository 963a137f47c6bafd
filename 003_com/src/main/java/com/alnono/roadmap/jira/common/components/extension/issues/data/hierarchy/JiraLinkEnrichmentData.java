package com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy;

/**
 * What progress tracking reads of one linked host issue itself.
 */
public class JiraLinkEnrichmentData {

    private final String key;
    private final boolean done;

    public JiraLinkEnrichmentData(String key, boolean done) {
        this.key = key;
        this.done = done;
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
