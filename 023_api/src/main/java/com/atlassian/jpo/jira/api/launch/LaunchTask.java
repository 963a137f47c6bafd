/*
 * A named unit of launch work whose execute may throw any exception.
 */
package com.atlassian.jpo.jira.api.launch;

public interface LaunchTask
{
    void execute() throws Exception;

    String getDisplayName();
}
