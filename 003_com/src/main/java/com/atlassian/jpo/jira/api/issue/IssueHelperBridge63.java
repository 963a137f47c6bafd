/*
 * Sets an issue's assignee or reporter for versions below 7.0, as the version annotation marks,
 * where the issue setters take a directory user. Each method converts the ApplicationUser with
 * ApplicationUsers.toDirectoryUser before handing it to the issue.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueHelperBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class IssueHelperBridge63 implements IssueHelperBridge
{

    @Override
    public void setAssignee(final MutableIssue issue, final ApplicationUser assignee)
    {
        issue.setAssignee(ApplicationUsers.toDirectoryUser(assignee));
    }

    @Override
    public void setReporter(final MutableIssue issue, final ApplicationUser reporter)
    {
        issue.setReporter(ApplicationUsers.toDirectoryUser(reporter));
    }
}
