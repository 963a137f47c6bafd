/*
 * One call against a JIRA service. Subclasses supply how to obtain the ServiceOutcome and how to
 * convert its value. The error path throws by default.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

public abstract class JiraServiceOutcomeHandlerAction<TService, TServiceOutcomeValue, TRetVal>
{
    public abstract ServiceOutcome<TServiceOutcomeValue> getServiceOutcome(TService service);

    public abstract TRetVal getResult(TServiceOutcomeValue serviceOutcomeValue);

    /**
     * Subclasses may override this to return a fallback value, which forServiceAccessor then
     * returns as the result.
     */
    public TRetVal handleErrors(ServiceOutcome<TServiceOutcomeValue> serviceOutcome) throws AgileServiceOutcomeException
    {
        throw AgileServiceOutcomeExceptionFactory.createExceptionForJiraServiceOutcome(serviceOutcome.getErrorCollection());
    }
}
