// Stand-in for the host worklog service: logs time on the in-memory host's issues.
package com.atlassian.jira.bc.issue.worklog;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.worklog.Worklog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WorklogService
{
    /** The host's duration units: a day is 8 hours, a week 5 days. */
    private static final Pattern DURATION = Pattern.compile("\\s*(\\d+)\\s*([wdhm])");

    /** The worklog to create, or null with the errors in the context when the input is not valid. */
    public WorklogResult validateCreate(final JiraServiceContext context, final WorklogInputParameters parameters)
    {
        final Long seconds = parseDuration(parameters.getTimeSpent());
        if (parameters.getIssue() == null || seconds == null || seconds <= 0)
        {
            context.getErrorCollection().addErrorMessage("A worklog needs an issue and a valid time spent: " + parameters.getTimeSpent());
            return null;
        }
        return new WorklogResult(new Worklog(null, parameters.getIssue(), context.getLoggedInApplicationUser(), seconds,
                parameters.getStartDate()));
    }

    /** Stores the worklog, adds its time to the issue's time spent and lowers the remaining estimate by it (not below 0). */
    public Worklog createAndAutoAdjustRemainingEstimate(final JiraServiceContext context, final WorklogResult result,
            final boolean dispatchEvent)
    {
        final Worklog draft = result.getWorklog();
        final Worklog worklog = new Worklog(InMemoryHost.get().nextId(), draft.getIssue(), draft.getAuthorObject(),
                draft.getTimeSpent(), draft.getStartDate());
        InMemoryHost.get().worklogs.put(worklog.getId(), worklog);
        final MutableIssue issue = InMemoryHost.get().issues.get(worklog.getIssue().getId());
        if (issue != null)
        {
            issue.setTimeSpent((issue.getTimeSpent() == null ? 0L : issue.getTimeSpent()) + worklog.getTimeSpent());
            if (issue.getEstimate() != null)
            {
                issue.setEstimate(Math.max(0L, issue.getEstimate() - worklog.getTimeSpent()));
            }
        }
        return worklog;
    }

    private static Long parseDuration(final String text)
    {
        if (text == null)
        {
            return null;
        }
        final Matcher matcher = DURATION.matcher(text);
        long seconds = 0;
        int end = 0;
        while (matcher.find() && matcher.start() == end)
        {
            final long amount = Long.parseLong(matcher.group(1));
            final char unit = matcher.group(2).charAt(0);
            seconds += amount * (unit == 'w' ? 5 * 8 * 3600 : unit == 'd' ? 8 * 3600 : unit == 'h' ? 3600 : 60);
            end = matcher.end();
        }
        return end > 0 && text.substring(end).trim().isEmpty() ? seconds : null;
    }
}
