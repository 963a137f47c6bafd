// Stand-in for the host error for a project without a usable default assignee.
package com.atlassian.jira.project;

public class DefaultAssigneeException extends RuntimeException
{
    public DefaultAssigneeException(final String message)
    {
        super(message);
    }
}
