package com.alnono.roadmap.jira.common.components.issues.sync;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;

/**
 * One property synchronised between a host issue and a work item.
 */
public interface SyncTask {

    /**
     * Puts the value into the parameters of an update of the issue; true when the issue changes.
     */
    boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters);

    /**
     * Sets the value on the work item; true when the work item changes.
     */
    boolean apply(IWorkItem workItem);
}
