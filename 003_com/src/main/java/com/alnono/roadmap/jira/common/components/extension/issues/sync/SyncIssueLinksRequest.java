/*
 * Carries, unchanged, the parameters of one issue-link sync: the issue whose links change, the
 * user it runs as, the link type id, the keys to link inward and outward, and the delete-existing
 * flag.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

/**
 * The links of one type that one issue should have after a sync, on behalf of one user.
 */
class SyncIssueLinksRequest {

    private final Issue issue;
    private final ApplicationUser applicationUser;
    private final String issueLinkTypeId;
    /**
     * In IssueSyncronizationRequestHandler these are the main issue keys of the work item's
     * prerequisites.
     */
    private final List<String> inwardLinksIssueKeys;
    /**
     * Passed as an empty list by IssueSyncronizationRequestHandler.
     */
    private final List<String> outwardLinksIssueKeys;
    /**
     * Taken from the configuration's syncIssueLinksDesctructively setting.
     */
    private final boolean deleteExistintIssueLinks;

    SyncIssueLinksRequest(Issue issue, ApplicationUser applicationUser, String issueLinkTypeId,
            List<String> inwardLinksIssueKeys, List<String> outwardLinksIssueKeys, boolean deleteExistintIssueLinks) {
        this.issue = issue;
        this.applicationUser = applicationUser;
        this.issueLinkTypeId = issueLinkTypeId;
        this.inwardLinksIssueKeys = inwardLinksIssueKeys;
        this.outwardLinksIssueKeys = outwardLinksIssueKeys;
        this.deleteExistintIssueLinks = deleteExistintIssueLinks;
    }

    Issue getIssue() {
        return issue;
    }

    ApplicationUser getApplicationUser() {
        return applicationUser;
    }

    String getIssueLinkTypeId() {
        return issueLinkTypeId;
    }

    List<String> getInwardLinksIssueKeys() {
        return inwardLinksIssueKeys;
    }

    List<String> getOutwardLinksIssueKeys() {
        return outwardLinksIssueKeys;
    }

    boolean isDeleteExistintIssueLinks() {
        return deleteExistintIssueLinks;
    }
}
