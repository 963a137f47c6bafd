/*
 * Sets the assignee or reporter of a MutableIssue on Jira versions below 7.0. Each ApplicationUser
 * is converted to its directory user, because the setters used here take that type, and the class
 * keeps no state.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.IssueHelperBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class IssueHelperBridge61 implements IssueHelperBridge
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
