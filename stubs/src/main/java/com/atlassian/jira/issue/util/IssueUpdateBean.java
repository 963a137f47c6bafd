// Stand-in for the host record of one issue change.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.issue.MutableIssue;

public class IssueUpdateBean
{
    private final MutableIssue changedIssue;

    public IssueUpdateBean(final MutableIssue changedIssue)
    {
        this.changedIssue = changedIssue;
    }

    public MutableIssue getChangedIssue()
    {
        return changedIssue;
    }
}
