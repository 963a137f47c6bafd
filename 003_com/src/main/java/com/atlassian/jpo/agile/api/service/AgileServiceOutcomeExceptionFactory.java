/*
 * Turns an Agile error collection into a single AgileServiceOutcomeException whose message lists
 * every error's message key, logging each key at info level.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.pocketknife.api.logging.Log;

/**
 * Factory class to create AgileServiceOutcomeException
 *
 */
public class AgileServiceOutcomeExceptionFactory
{
    private static final Log LOGGER = Log.with(AgileServiceOutcomeExceptionFactory.class);

    public static <T> AgileServiceOutcomeException createException(T errorCollection) throws AgileServiceOutcomeException {
        // The argument must be an ErrorCollection, or this cast throws ClassCastException.
        final ErrorCollection castedErrorCollection = (ErrorCollection) errorCollection;
        LOGGER.info("Errors found in Agile ServiceOutcome.");
        String message = "Errors found in Agile ServiceOutcome.";
        for (ErrorCollection.ErrorItem item : castedErrorCollection.getErrors()) {
            LOGGER.info("Key: " + item.getMessageKey());
            // Two errors keyed a and b give "Errors found in Agile ServiceOutcome. Key: a. Key:
            // b."; an empty collection leaves only the first sentence.
            message += " Key: " + item.getMessageKey() + ".";
        }
        return new AgileServiceOutcomeException(message);
    }
}
