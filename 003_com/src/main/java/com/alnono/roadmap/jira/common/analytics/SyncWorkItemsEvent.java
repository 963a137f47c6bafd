/*
 * Immutable event for one write of work items back to host issues: which fields were included
 * (assignee, due date, estimates) and how many items. Every field is boxed and passed on
 * unchanged, so any of them may be null.
 */
package com.alnono.roadmap.jira.common.analytics;

/**
 * Work items were written to their host issues, with what was written and how many items.
 */
public class SyncWorkItemsEvent {

    private final Boolean syncAssignee;
    private final Boolean syncDueDate;
    private final Boolean syncEstimates;
    /**
     * Number of work items in this sync.
     */
    private final Integer itemSize;

    public SyncWorkItemsEvent(Boolean syncAssignee, Boolean syncDueDate, Boolean syncEstimates, Integer itemSize) {
        this.syncAssignee = syncAssignee;
        this.syncDueDate = syncDueDate;
        this.syncEstimates = syncEstimates;
        this.itemSize = itemSize;
    }

    public Boolean getSyncAssignee() {
        return syncAssignee;
    }

    public Boolean getSyncDueDate() {
        return syncDueDate;
    }

    public Boolean getSyncEstimates() {
        return syncEstimates;
    }

    public Integer getItemSize() {
        return itemSize;
    }
}
