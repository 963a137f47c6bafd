/*
 * Unchecked exception that keeps a message and its underlying cause.
 */
package com.atlassian.jpo.common;

public class PersistenceRuntimeException extends RuntimeException
{
    public PersistenceRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
