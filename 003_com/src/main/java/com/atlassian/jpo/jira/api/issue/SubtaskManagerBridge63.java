/*
 * Links sub-tasks to parents and moves a sub-task to a new parent for versions below 7.0, acting
 * as the user taken from the authentication context in its directory-user form. Moving is two
 * steps: SubTaskManager.changeParent computes an IssueUpdateBean, and IssueUpdater.doUpdate then
 * applies it.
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

@Component("com.atlassian.jpo.jira.api.issue.SubtaskManagerBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class SubtaskManagerBridge63 implements SubtaskManagerBridge
{
    /**
     * Supplies the acting user when each method runs, not when the bean is built.
     */
    private final JiraAuthenticationContext authenticationContext;
    private final SubTaskManager subTaskManager;
    private final IssueUpdater issueUpdater;

    @Autowired
    SubtaskManagerBridge63(JiraAuthenticationContext authenticationContext, SubTaskManager subTaskManager, IssueUpdater issueUpdater)
    {
        this.authenticationContext = authenticationContext;
        this.subTaskManager = subTaskManager;
        this.issueUpdater = issueUpdater;
    }

    @Override
    public void createSubTaskIssueLink(Issue parent, Issue subtask) throws CreateException
    {
        // Requires a logged-in user, because getDirectoryUser is called on whatever the context
        // returns.
        subTaskManager.createSubTaskIssueLink(parent, subtask, authenticationContext.getUser().getDirectoryUser());
    }

    @Override
    public void changeParent(Issue subTask, Issue newParentTask) throws RemoveException, CreateException
    {
        // This call only computes the change, returning it as an update bean.
        IssueUpdateBean updateBean = subTaskManager.changeParent(subTask, newParentTask, authenticationContext.getUser().getDirectoryUser());
        // Applies the computed bean; without this call the new parent would not be stored.
        issueUpdater.doUpdate(updateBean, false);
    }
}
