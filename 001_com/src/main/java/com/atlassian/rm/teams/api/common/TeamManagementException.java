package com.atlassian.rm.teams.api.common;

/**
 * The one checked failure of the exported team management services; it wraps the internal cause.
 */
public class TeamManagementException extends Exception
{
    public TeamManagementException(Throwable cause)
    {
        super(cause);
    }
}
