package com.atlassian.jpo.jira.api.persistence;

/**
 * Carries a checked failure out of a callback that may not throw one.
 */
public class JiraPersistenceRuntimeException extends RuntimeException
{
    public JiraPersistenceRuntimeException(final Exception cause)
    {
        super(cause);
    }
}
