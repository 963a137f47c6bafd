package com.atlassian.jpo.apis.plugins.service;

import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.pocketknife.api.logging.Log;

/** Utility for creating JiraServiceOutcomeExceptions. */
public class JiraServiceOutcomeExceptionFactory
{
    private final static Log LOGGER = Log.with(JiraServiceOutcomeExceptionFactory.class);

    /**
     * Factory for creating exceptions when the error is found in a JIRA ServiceOutcome.
     *
     * @param errorCollection A JIRA error collection.
     * @param <T>             the type of error collection.
     * @return An exception wrapping the critical data in the error collection.
     * @throws JiraServiceOutcomeException
     */
    public static <T> JiraServiceOutcomeException createExceptionForJiraServiceOutcome(final T errorCollection) throws JiraServiceOutcomeException
    {
        // The generic argument is cast back here, so anything that is not an ErrorCollection fails
        // with a ClassCastException.
        ErrorCollection castedErrorCollection = (ErrorCollection) errorCollection;

        // 4. The JIRA ServiceOutcome indicates of there were errors when executing the service. Log them all in this simple handler.
        LOGGER.info("Errors found in JIRA ServiceOutcome.");

        String message = "Errors found in JIRA ServiceOutcome.";

        // Assumes a non-null message list, as the host's error collection gives; field errors are
        // not listed. Messages "a" and "b" give
        // "Errors found in JIRA ServiceOutcome. Error: a. Error: b."
        for (String errorMessage : castedErrorCollection.getErrorMessages())
        {
            LOGGER.info("Error: " + errorMessage);
            message += " Error: " + errorMessage + ".";
        }

        // The exception is returned, not thrown, so the caller decides whether to throw it, as
        // handleErrors does.
        return new JiraServiceOutcomeException(message);
    }
}
