/*
 * Links a sub-task to its parent issue on Jira versions below 7.0, acting as the current request's
 * user. It reads that user from JiraAuthenticationContext and hands its directory user to
 * SubTaskManager along with both issues. Any CreateException from SubTaskManager reaches the
 * caller.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.config.SubTaskManager;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.jira.api.issue.SubtaskManagerBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class SubtaskManagerBridge61 implements SubtaskManagerBridge
{
    private final JiraAuthenticationContext authenticationContext;
    private final SubTaskManager subTaskManager;

    // Package-private; Spring autowiring supplies both dependencies.
    @Autowired
    SubtaskManagerBridge61(final JiraAuthenticationContext authenticationContext, final SubTaskManager subTaskManager)
    {

        this.authenticationContext = authenticationContext;
        this.subTaskManager = subTaskManager;
    }

    @Override
    public void createSubTaskIssueLink(final Issue parent, final Issue subtask) throws CreateException
    {
        // The acting user comes from getUser() followed by getDirectoryUser(), not from the
        // caller.
        subTaskManager.createSubTaskIssueLink(parent, subtask, authenticationContext.getUser().getDirectoryUser());
    }
}
