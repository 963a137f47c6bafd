// Stand-in for a host worklog: time logged on an issue.
package com.atlassian.jira.issue.worklog;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Date;

public class Worklog
{
    private final Long id;
    private final Issue issue;
    private final ApplicationUser author;
    private final Long timeSpent;
    private final Date startDate;

    public Worklog(final Long id, final Issue issue, final ApplicationUser author, final Long timeSpent, final Date startDate)
    {
        this.id = id;
        this.issue = issue;
        this.author = author;
        this.timeSpent = timeSpent;
        this.startDate = startDate;
    }

    public Long getId()
    {
        return id;
    }

    public Issue getIssue()
    {
        return issue;
    }

    public ApplicationUser getAuthorObject()
    {
        return author;
    }

    /** Seconds. */
    public Long getTimeSpent()
    {
        return timeSpent;
    }

    public Date getStartDate()
    {
        return startDate;
    }
}
