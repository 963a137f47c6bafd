/*
 * Links sub-tasks to parents and moves a sub-task to a new parent for version 7.0 and later,
 * acting as the logged-in ApplicationUser from the authentication context. Moving takes two steps:
 * SubTaskManager.changeParent computes an IssueUpdateBean, and IssueUpdater.doUpdate then applies
 * it.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.util.IssueUpdateBean;
import com.atlassian.jira.issue.util.IssueUpdater;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.SubtaskManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class SubtaskManagerBridge70 implements SubtaskManagerBridge
{
    /**
     * Queried on each call, so the user is whoever is logged in at that moment.
     */
    private final JiraAuthenticationContext authenticationContext;
    private final SubTaskManager subTaskManager;
    private final IssueUpdater issueUpdater;

    @Autowired
    SubtaskManagerBridge70(JiraAuthenticationContext authenticationContext, SubTaskManager subTaskManager, IssueUpdater issueUpdater)
    {
        this.authenticationContext = authenticationContext;
        this.subTaskManager = subTaskManager;
        this.issueUpdater = issueUpdater;
    }

    @Override
    public void createSubTaskIssueLink(Issue parent, Issue subtask) throws CreateException
    {
        // The logged-in user is passed as is; the counterpart below 7.0 converts it to a directory
        // user instead.
        subTaskManager.createSubTaskIssueLink(parent, subtask, authenticationContext.getLoggedInUser());
    }

    @Override
    public void changeParent(Issue subTask, Issue newParentTask) throws RemoveException, CreateException
    {
        // Computes the parent change as an update bean without applying it yet.
        IssueUpdateBean updateBean = subTaskManager.changeParent(subTask, newParentTask, authenticationContext.getLoggedInUser());
        // Applies the computed bean; skipping this call would leave the parent change unsaved.
        issueUpdater.doUpdate(updateBean, false);
    }
}
