// Stand-in for the host issue factory: a new, blank issue to fill in before it is created.
package com.atlassian.jira.issue;

public class IssueFactory
{
    public MutableIssue getIssue()
    {
        return new MutableIssue();
    }
}
