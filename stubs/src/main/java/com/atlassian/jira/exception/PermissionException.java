// Stand-in for the host PermissionException.
package com.atlassian.jira.exception;

public class PermissionException extends Exception
{
    public PermissionException(final String message)
    {
        super(message);
    }

    public PermissionException(final Throwable cause)
    {
        super(cause);
    }
}
