package com.atlassian.jpo.rest.provider.exceptions;

/**
 * This exception shall be thrown by the {@link com.google.gson.TypeAdapterFactory}
 *
 *
 */
public class TypeAdapterException extends RuntimeException
{
    public TypeAdapterException(final String message, final Throwable t)
    {
        super(message, t);
    }
}
