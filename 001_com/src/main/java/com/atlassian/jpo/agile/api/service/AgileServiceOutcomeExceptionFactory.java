/*
 * Turns an Agile error collection into a thrown AgileServiceOutcomeException, logging each error's
 * message key and adding it to the exception message, so one message lists every key.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.pocketknife.api.logging.Log;

/**
 * This class is used to create an Exception from an Agile ErrorCollection
 */
public class AgileServiceOutcomeExceptionFactory {

    private static final Log LOGGER = Log.with(AgileServiceOutcomeExceptionFactory.class);

    /**
     * Never returns normally, and the argument must be an ErrorCollection or the cast throws
     * ClassCastException. For example, keys a and b give "Errors found in Agile ServiceOutcome.
     * Key: a. Key: b.", and an empty collection gives the prefix alone.
     */
    public static <T> void throwException(final T errorCollection)
        throws AgileServiceOutcomeException
    {
        ErrorCollection castedErrorCollection = (ErrorCollection) errorCollection;
        LOGGER.error("Errors found in Agile ServiceOutcome.");
        String message = "Errors found in Agile ServiceOutcome.";
        for (ErrorCollection.ErrorItem item : castedErrorCollection.getErrors())
        {
            LOGGER.error("Key: " + item.getMessageKey());
            message += " Key: " + item.getMessageKey() + ".";
        }

        throw new AgileServiceOutcomeException(message);
    }
}
