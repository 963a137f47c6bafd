// Stand-in for the host's issue event types (the ids of the built-in ones).
package com.atlassian.jira.event.type;

public final class EventType
{
    public static final Long ISSUE_UPDATED_ID = 2L;
    public static final Long ISSUE_DELETED_ID = 8L;

    private EventType()
    {
    }
}
