// Stand-in for the host RemoveException.
package com.atlassian.jira.exception;

public class RemoveException extends Exception
{
    public RemoveException(final String message)
    {
        super(message);
    }

    public RemoveException(final Throwable cause)
    {
        super(cause);
    }
}
