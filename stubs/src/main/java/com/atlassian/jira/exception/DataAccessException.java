// Stand-in for the host DataAccessException.
package com.atlassian.jira.exception;

public class DataAccessException extends RuntimeException
{
    public DataAccessException(final String message)
    {
        super(message);
    }

    public DataAccessException(final Throwable cause)
    {
        super(cause);
    }
}
