/*
 * Links a sub-task to its parent issue on Jira 7.0 and later, the range just above
 * SubtaskManagerBridge61. The acting user is the logged-in user of the current request, read from
 * JiraAuthenticationContext at call time rather than passed in.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.SubtaskManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class SubtaskManagerBridge70 implements SubtaskManagerBridge
{
    private final JiraAuthenticationContext authenticationContext;
    private final SubTaskManager subTaskManager;

    @Autowired
    SubtaskManagerBridge70(final JiraAuthenticationContext authenticationContext, final SubTaskManager subTaskManager)
    {

        this.authenticationContext = authenticationContext;
        this.subTaskManager = subTaskManager;
    }

    @Override
    public void createSubTaskIssueLink(final Issue parent, final Issue subtask) throws CreateException
    {
        // getLoggedInUser() yields the ApplicationUser that SubTaskManager takes here, so no
        // directory-user conversion is done.
        subTaskManager.createSubTaskIssueLink(parent, subtask, authenticationContext.getLoggedInUser());
    }
}
