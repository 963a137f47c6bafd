package com.atlassian.jpo.jira.api.threading;

/**
 * Registers the providers of long running tasks by their key.
 */
public interface LongRunningExecutorRegistryBridge
{
    void register(LongRunningTaskProvider longRunningTaskProvider);
}
