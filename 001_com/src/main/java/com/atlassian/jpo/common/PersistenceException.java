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

    /**
     * The message, or a general one when the exception was made without a message.
     */
    public String getMessageOrDefault()
    {
        return getMessage() != null ? getMessage() : "Reading or writing the plug-in's data failed";
    }
}
