package com.atlassian.jpo.agile.api.service;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * The bundle-backed implementations map lookup and call failures to AgileNotAvailableException but
 * pass AgileServiceOutcomeException through.
 */
public interface ServiceOutcomeHandler
{
    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(
            ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> action ) throws AgileNotAvailableException, AgileServiceOutcomeException;
}
