// Stand-in for the host count of monthly active users: records which application the current thread works for.
package com.atlassian.jira.event.mau;

public class MauEventService
{
    private final ThreadLocal<MauApplicationKey> application = new ThreadLocal<MauApplicationKey>();

    public void setApplicationForThread(final MauApplicationKey key)
    {
        application.set(key);
    }
}
