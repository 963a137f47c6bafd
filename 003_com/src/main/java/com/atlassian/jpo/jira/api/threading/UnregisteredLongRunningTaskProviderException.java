package com.atlassian.jpo.jira.api.threading;

/**
 * Thrown when a task is started under a key no provider registered.
 */
public class UnregisteredLongRunningTaskProviderException extends Exception
{
    public UnregisteredLongRunningTaskProviderException()
    {
        super("No long running task provider is registered for the key.");
    }
}
