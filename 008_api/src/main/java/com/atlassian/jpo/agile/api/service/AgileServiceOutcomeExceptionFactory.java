/*
 * Turns an error collection into an AgileServiceOutcomeException whose message lists the errors,
 * logging each one at info level on the way. One method reads the agile ErrorCollection and the
 * other reads the JIRA one. Each method returns the exception rather than throwing it, so the
 * caller throws it.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.pocketknife.api.logging.Log;

public class AgileServiceOutcomeExceptionFactory
{
    private static final Log LOGGER = Log.with(AgileServiceOutcomeExceptionFactory.class);

    /**
     * The parameter is generic, but the cast on the next line needs an agile ErrorCollection; any
     * other type throws ClassCastException.
     */
    public static <T> AgileServiceOutcomeException createException(T errorCollection) throws AgileServiceOutcomeException
    {
        ErrorCollection castedErrorCollection = (ErrorCollection) errorCollection;
        LOGGER.info("Errors found in Agile ServiceOutcome.");
        String message = "Errors found in Agile ServiceOutcome.";
        // Each error item adds its message key. For example, keys a and b give "Errors found in
        // Agile ServiceOutcome. Key: a. Key: b.".
        for (ErrorCollection.ErrorItem errorItem : castedErrorCollection.getErrors())
        {
            LOGGER.info("Key: " + errorItem.getMessageKey());
            message = message + " Key: " + errorItem.getMessageKey() + ".";
        }
        return new AgileServiceOutcomeException(message);
    }

    /**
     * The argument must be a JIRA ErrorCollection, otherwise the cast fails with
     * ClassCastException.
     */
    public static <T> AgileServiceOutcomeException createExceptionForJiraServiceOutcome(T errorCollection) throws AgileServiceOutcomeException
    {
        com.atlassian.jira.util.ErrorCollection castedErrorCollection = (com.atlassian.jira.util.ErrorCollection) errorCollection;
        LOGGER.info("Errors found in JIRA ServiceOutcome.");
        String message = "Errors found in JIRA ServiceOutcome.";
        // Only general error messages are appended; field errors from the collection are not. For
        // example, messages x and y give "Errors found in JIRA ServiceOutcome. Error: x. Error:
        // y.".
        for (String errorMessage : castedErrorCollection.getErrorMessages())
        {
            LOGGER.info("Error: " + errorMessage);
            message = message + " Error: " + errorMessage + ".";
        }
        return new AgileServiceOutcomeException(message);
    }
}
