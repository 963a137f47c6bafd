// Stand-in for the host record of one issue change.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.user.ApplicationUser;

public class IssueUpdateBean
{
    private final MutableIssue changedIssue;
    private final Issue originalIssue;
    private final ApplicationUser user;

    public IssueUpdateBean(final MutableIssue changedIssue, final Issue originalIssue, final ApplicationUser user)
    {
        this.changedIssue = changedIssue;
        this.originalIssue = originalIssue;
        this.user = user;
    }

    public MutableIssue getChangedIssue()
    {
        return changedIssue;
    }

    public Issue getOriginalIssue()
    {
        return originalIssue;
    }

    public ApplicationUser getApplicationUser()
    {
        return user;
    }
}
