package com.atlassian.jpo.jira.api.lifecycle;

public interface PluginLifeCycleTask
{
    /**
     * The assumption here is that the method either succeeds or an exception is propagated to
     * the caller.
     *
     * @throws Exception any exception
     */
    void execute() throws Exception;

    /**
     * Used in the debug logging of the version check.
     */
    @SuppressWarnings ("UnusedDeclaration")
    String getDisplayName();

}
