package com.atlassian.jpo.jira.api.threading;

/**
 * Lets a long running task signal that it is still working.
 */
public interface LongRunningTaskCallback
{
    void heartbeat();
}
