/*
 * Agile counterpart of the JIRA action. Its outcome type is generic, but both concrete methods
 * cast it to the agile ServiceOutcome, so any other type fails with ClassCastException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import java.util.List;

public abstract class ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal>
{
    public abstract TServiceOutcome getServiceOutcome(TService service);

    public abstract TRetVal getResult(TServiceOutcomeValue serviceOutcomeValue);

    public TRetVal handleErrors(TServiceOutcome serviceOutcome) throws AgileServiceOutcomeException
    {
        ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;

        // Builds the message from the outcome's agile error collection and throws the resulting
        // exception.
        throw AgileServiceOutcomeExceptionFactory.createException(serviceOutcomeCasted.getErrors());
    }

    /**
     * Returns true only when there is exactly one error and its key equals errorKey. For example,
     * keys [k] with errorKey k give true, while [k, m] give false. A null message key on that
     * single error throws NullPointerException.
     */
    protected boolean hasSingleError(TServiceOutcome serviceOutcome, String errorKey)
    {
        ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;

        List<ErrorCollection.ErrorItem> errors = serviceOutcomeCasted.getErrors().getErrors();

        return (errors.size() == 1) && (errors.get(0).getMessageKey().equals(errorKey));
    }
}
