package com.atlassian.jpo.jira.api.threading;

/**
 * Makes the task registered under a key from the payload of an execute request.
 */
public interface LongRunningTaskProvider
{
    String getKey();

    LongRunningTask getLongRunningTask(String payload);
}
