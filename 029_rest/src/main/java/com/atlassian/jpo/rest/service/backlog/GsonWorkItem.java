/*
 * Carries a backlog work item as a REST entity, flattening the domain WorkItem into plain nullable
 * fields. fromWorkItem copies the id, the optional issue key (null when absent), the issue sources
 * wrapped in a GsonArrayList, and both the current values and the originals, each converted
 * through GsonWorkItemDescription. The shared function from to() applies the same conversion, so
 * it can be used where a Guava Function is expected.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.workitem.data.WorkItem;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

public class GsonWorkItem implements JpoRestEntity {

    @Expose
    private String id;

    /**
     * Null when the work item's issue key Optional is absent, since fromWorkItem unwraps it with
     * orNull.
     */
    @Expose
    @Nullable
    private Long issueKey;

    @Expose
    private GsonArrayList<Long> issueSources;

    @Expose
    private GsonWorkItemDescription values;

    @Expose
    private GsonWorkItemDescription originals;

    private GsonWorkItem(String id, Long issueKey, GsonArrayList<Long> issueSources, GsonWorkItemDescription values,
            GsonWorkItemDescription originals) {
        this.id = id;
        this.issueKey = issueKey;
        this.issueSources = issueSources;
        this.values = values;
        this.originals = originals;
    }

    /**
     * Each of the two descriptions is converted separately by the same method, so values and
     * originals are shaped alike.
     */
    static GsonWorkItem fromWorkItem(WorkItem workItem) {
        return new GsonWorkItem(workItem.getId(), workItem.getIssueKey().orNull(),
                new GsonArrayList<>(workItem.getIssueSources()),
                GsonWorkItemDescription.fromWorkItemDescription(workItem.getValues()),
                GsonWorkItemDescription.fromWorkItemDescription(workItem.getOriginals()));
    }

    public String getId() {
        return id;
    }

    public Long getIssueKey() {
        return issueKey;
    }

    public GsonArrayList<Long> getIssueSources() {
        return issueSources;
    }

    public GsonWorkItemDescription getValues() {
        return values;
    }

    public GsonWorkItemDescription getOriginals() {
        return originals;
    }

    /**
     * Holds no state and only delegates to fromWorkItem, so one instance is shared by every caller
     * of to().
     */
    private static Function<WorkItem, GsonWorkItem> TO = new Function<WorkItem, GsonWorkItem>() {

        @Override
        public GsonWorkItem apply(WorkItem workItem) {
            return fromWorkItem(workItem);
        }

    };

    /**
     * Returns the same Function instance on each call.
     */
    public static Function<WorkItem, GsonWorkItem> to() {
        return TO;
    }
}
