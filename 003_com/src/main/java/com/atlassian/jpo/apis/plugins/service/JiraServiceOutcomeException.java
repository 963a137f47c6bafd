package com.atlassian.jpo.apis.plugins.service;

/** An exception thrown when calling a service that returns a ServiceOutcome type. */
public class JiraServiceOutcomeException extends Exception
{
    /**
     * If a client needs to be able to get the underlying error collection from the JIRA ServiceOutcome, this
     * can be expanded to include it.
     */
    public JiraServiceOutcomeException(final java.lang.String message)
    {
        // Only the message text is kept. The error collection itself is not carried on the
        // exception.
        super(message);
    }
}
