/*
 * Compares one fixed description with the current description on either side and writes it only
 * where the two differ. The returned flag tells the caller whether any update is needed. On the
 * issue side the value is only staged in the input parameters.
 */
package com.alnono.roadmap.jira.common.components.issues.sync.tasks;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

/**
 * Syncs a description in either direction: into an issue's description or a work item's.
 */
public class DetailsSyncTask implements SyncTask {

    private final String description;

    public DetailsSyncTask(String description) {
        this.description = description;
    }

    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {
        // Objects.equal counts two nulls as equal, so a null description against an issue that has
        // none reports no change.
        if (!Objects.equal(issue.getDescription(), description)) {
            issueInputParameters.setDescription(description);
            return true;
        }
        return false;
    }

    @Override
    public boolean apply(IWorkItem workItem) {
        if (!Objects.equal(workItem.getDescription(), description)) {
            workItem.setDescription(description);
            return true;
        }
        return false;
    }
}
