// Stand-in for the host's worklog input and its builder.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.issue.Issue;

import java.util.Date;

public class WorklogInputParametersImpl implements WorklogInputParameters
{
    private final Issue issue;
    private final String timeSpent;
    private final Date startDate;

    private WorklogInputParametersImpl(final Issue issue, final String timeSpent, final Date startDate)
    {
        this.issue = issue;
        this.timeSpent = timeSpent;
        this.startDate = startDate;
    }

    public static Builder issue(final Issue issue)
    {
        return new Builder(issue);
    }

    @Override
    public Issue getIssue()
    {
        return issue;
    }

    @Override
    public String getTimeSpent()
    {
        return timeSpent;
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    public static class Builder
    {
        private final Issue issue;
        private String timeSpent;
        private Date startDate;

        private Builder(final Issue issue)
        {
            this.issue = issue;
        }

        public Builder timeSpent(final String timeSpent)
        {
            this.timeSpent = timeSpent;
            return this;
        }

        public Builder startDate(final Date startDate)
        {
            this.startDate = startDate;
            return this;
        }

        public WorklogInputParametersImpl build()
        {
            return new WorklogInputParametersImpl(issue, timeSpent, startDate);
        }
    }
}
