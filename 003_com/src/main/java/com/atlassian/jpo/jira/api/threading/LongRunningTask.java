package com.atlassian.jpo.jira.api.threading;

/**
 * Work run away from the request thread; run with a callback where the executor listens for heartbeats.
 */
public interface LongRunningTask extends Runnable
{
    void run(LongRunningTaskCallback callback);
}
