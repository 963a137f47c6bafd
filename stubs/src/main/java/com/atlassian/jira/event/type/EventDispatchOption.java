// Stand-in for the host choice of whether an issue change sends an event.
package com.atlassian.jira.event.type;

public final class EventDispatchOption
{
    public static final EventDispatchOption DO_NOT_DISPATCH = new EventDispatchOption(false);
    public static final EventDispatchOption ISSUE_UPDATED = new EventDispatchOption(true);

    private final boolean dispatch;

    private EventDispatchOption(final boolean dispatch)
    {
        this.dispatch = dispatch;
    }

    public boolean isEventBeingSent()
    {
        return dispatch;
    }
}
