// Stand-in for the host's issue event: the issue, the event type, the acting user and the change log.
package com.atlassian.jira.event.issue;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import org.ofbiz.core.entity.GenericValue;

public class IssueEvent
{
    private final Issue issue;
    private final ApplicationUser user;
    private final GenericValue changeLog;
    private final Long eventTypeId;

    public IssueEvent(final Issue issue, final ApplicationUser user, final GenericValue changeLog, final Long eventTypeId)
    {
        this.issue = issue;
        this.user = user;
        this.changeLog = changeLog;
        this.eventTypeId = eventTypeId;
    }

    public Issue getIssue()
    {
        return issue;
    }

    public ApplicationUser getUser()
    {
        return user;
    }

    /** The change group of an update ("ChildChangeItem" rows related); null when none. */
    public GenericValue getChangeLog()
    {
        return changeLog;
    }

    public Long getEventTypeId()
    {
        return eventTypeId;
    }
}
