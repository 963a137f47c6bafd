/*
 * Issue-service failure with a message, which can also be caught as an
 * EnvironmentServiceException.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;

public class EnvironmentIssueServiceException extends EnvironmentServiceException
{
    public EnvironmentIssueServiceException(String message)
    {
        super(message);
    }
}
