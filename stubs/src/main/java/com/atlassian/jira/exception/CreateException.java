// Stand-in for the host CreateException.
package com.atlassian.jira.exception;

public class CreateException extends Exception
{
    public CreateException(final String message)
    {
        super(message);
    }

    public CreateException(final Throwable cause)
    {
        super(cause);
    }
}
