// Stand-in for the host worklog manager, over the worklogs of the in-memory host.
package com.atlassian.jira.issue.worklog;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.Issue;

import java.util.ArrayList;
import java.util.List;

public class WorklogManager
{
    public List<Worklog> getByIssue(final Issue issue)
    {
        final List<Worklog> result = new ArrayList<Worklog>();
        for (final Worklog worklog : InMemoryHost.get().worklogs.values())
        {
            if (worklog.getIssue() != null && worklog.getIssue().getId().equals(issue.getId()))
            {
                result.add(worklog);
            }
        }
        return result;
    }
}
