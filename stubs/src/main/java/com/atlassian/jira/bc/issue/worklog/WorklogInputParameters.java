// Stand-in for the host's worklog input.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.issue.Issue;

import java.util.Date;

public interface WorklogInputParameters
{
    Issue getIssue();

    /** The time spent in the host's duration form, e.g. "2h" or "1d 30m". */
    String getTimeSpent();

    Date getStartDate();
}
