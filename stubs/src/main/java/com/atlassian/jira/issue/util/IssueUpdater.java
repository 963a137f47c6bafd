// Stand-in for the host step that stores an issue change.
package com.atlassian.jira.issue.util;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.MutableIssue;

public class IssueUpdater
{
    public void doUpdate(final IssueUpdateBean issueUpdateBean, final boolean generateChangeItems)
    {
        final MutableIssue changed = issueUpdateBean.getChangedIssue();
        InMemoryHost.get().issues.put(changed.getId(), changed);
    }
}
