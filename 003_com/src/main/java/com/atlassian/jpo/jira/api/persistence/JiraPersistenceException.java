package com.atlassian.jpo.jira.api.persistence;

/**
 * A failure of host database access.
 */
public class JiraPersistenceException extends Exception
{
    public JiraPersistenceException(final String message)
    {
        super(message);
    }
}
