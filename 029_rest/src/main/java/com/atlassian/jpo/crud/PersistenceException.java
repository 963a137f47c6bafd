package com.atlassian.jpo.crud;

/**
 * Reading or writing a plan failed; the plug-in's persistence failure under the name the plan CRUD
 * endpoint catches.
 */
public class PersistenceException extends com.atlassian.jpo.common.PersistenceException
{
    public PersistenceException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
