package com.atlassian.jpo.common;

/**
 * Thrown when reading or writing the plug-in's tables fails or finds data it cannot use.
 */
public class PersistenceException extends Exception
{
    public PersistenceException(String message)
    {
        super(message);
    }

    public PersistenceException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public PersistenceException(Throwable cause)
    {
        super(cause);
    }
}
