// Stand-in for the host's validated worklog, ready to be created.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.issue.worklog.Worklog;

public class WorklogResult
{
    private final Worklog worklog;

    public WorklogResult(final Worklog worklog)
    {
        this.worklog = worklog;
    }

    public Worklog getWorklog()
    {
        return worklog;
    }
}
