/*
 * Immutable holder of work-item sync settings: the constructor captures each flag, the id list and
 * a link type id, and each interface getter returns one of them unchanged, so a test can hand a
 * fixed configuration to code that reads a WorkItemSyncConfiguration.
 */
package it;

import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncConfiguration;

import java.util.List;

class TestSyncRequest implements WorkItemSyncConfiguration {

    /**
     * The list reference is stored as passed and returned by getWorkItemIds, so later changes the
     * caller makes to that list show through.
     */
    private final List<String> ids;

    private final boolean syncDueDate;

    private final boolean syncEstimates;

    private final boolean syncAssignee;

    private final boolean syncVersion;

    /**
     * Read only by syncVersionsDestructively; issue links use their own destructive flag below.
     */
    private final boolean syncDestructively;

    private final boolean syncSummary;

    private final boolean syncDescription;

    private final boolean syncIssueLinks;

    private final boolean syncIssueLinksDestructively;

    private final String issueLinkTypeId;

    /**
     * Parameter order differs from field order: assignee comes before estimates, so swapping the
     * second and third booleans at a call site silently exchanges those two settings.
     */
    TestSyncRequest(List<String> ids, boolean syncDueData, boolean syncAssignee, boolean syncEstimates,
            boolean syncVersion, boolean syncDestructively, boolean syncSummary, boolean syncDescription,
            boolean syncIssueLinks, boolean syncIssueLinksDestructively, String issueLinkTypeId) {
        this.ids = ids;
        this.syncDueDate = syncDueData;
        this.syncEstimates = syncEstimates;
        this.syncAssignee = syncAssignee;
        this.syncVersion = syncVersion;
        this.syncDestructively = syncDestructively;
        this.syncSummary = syncSummary;
        this.syncDescription = syncDescription;
        this.syncIssueLinks = syncIssueLinks;
        this.syncIssueLinksDestructively = syncIssueLinksDestructively;
        this.issueLinkTypeId = issueLinkTypeId;
    }

    @Override
    public boolean isAssigneeSynced() {
        return syncAssignee;
    }

    @Override
    public boolean isDueDateSynced() {
        return syncDueDate;
    }

    @Override
    public boolean isEstimateSynced() {
        return syncEstimates;
    }

    @Override
    public boolean isVersionSynced() {
        return syncVersion;
    }

    /**
     * Answers from the generally named syncDestructively field, which covers versions only.
     */
    @Override
    public boolean syncVersionsDestructively() {
        return syncDestructively;
    }

    @Override
    public List<String> getWorkItemIds() {
        return ids;
    }

    @Override
    public boolean isSummarySynced() {
        return syncSummary;
    }

    @Override
    public boolean isDescriptionSynced() {
        return syncDescription;
    }

    @Override
    public boolean areIssueLinksSynced() {
        return syncIssueLinks;
    }

    @Override
    public String getIssueLinkTypeId() {
        return issueLinkTypeId;
    }

    @Override
    public boolean syncIssueLinksDesctructively() {
        return syncIssueLinksDestructively;
    }

}
