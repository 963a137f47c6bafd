/*
 * Sets the assignee and reporter of a mutable issue behind the IssueHelperBridge interface. The
 * class holds no state, and each method only calls the matching setter on the issue it is given.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

/** @see com.atlassian.jpo.jira.api.issue.IssueHelperBridge */
@Component
@SupportedVersions (minInclusive = "7.0")
public class IssueHelperBridge70Impl implements IssueHelperBridge
{
    @Override
    public void setAssignee(final MutableIssue issue, final ApplicationUser user)
    {
        issue.setAssignee(user);
    }

    @Override
    public void setReporter(final MutableIssue issue, final ApplicationUser user)
    {
        issue.setReporter(user);
    }
}
