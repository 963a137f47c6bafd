package com.atlassian.jpo.jira.api.threading;

/**
 * Starts the long running task registered under a key.
 */
public interface LongRunningExecutorServiceBridge
{
    void execute(String key, String payload) throws Exception;
}
