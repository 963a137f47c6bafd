/*
 * Runs a JiraServiceOutcomeHandlerAction against a service fetched by name from a bundle service
 * accessor. The action produces a JIRA ServiceOutcome. If that outcome carries errors, the
 * action's handleErrors decides the result; otherwise getResult converts the returned value.
 * Outcome exceptions pass through to the caller unchanged, and any other failure, including one
 * from creating the accessor, becomes AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

public class BundleServiceJiraServiceOutcomeHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    /**
     * Name passed to the provider on every call to pick which service the accessor wraps.
     */
    private final String serviceName;

    public BundleServiceJiraServiceOutcomeHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String serviceName)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.serviceName = serviceName;
    }

    public <TService, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(final JiraServiceOutcomeHandlerAction<TService, TServiceOutcomeValue, TRetVal> action) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        try
        {
            // A new accessor is created on each call rather than kept in a field.
            BundleServiceAccessor<TService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(serviceName);

            return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>() {
                public TRetVal perform(TService service) throws Exception {
                    ServiceOutcome<TServiceOutcomeValue> serviceOutcome = action.getServiceOutcome(service);

                    if (hasErrors(serviceOutcome)) {
                        // Whatever handleErrors returns becomes the method's result. The default
                        // implementation throws instead.
                        return action.handleErrors(serviceOutcome);
                    } else {
                        TServiceOutcomeValue serviceOutcomeValue = serviceOutcome.getReturnedValue();

                        return action.getResult(serviceOutcomeValue);
                    }
                }
            });
        }
        catch (AgileServiceOutcomeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new AgileNotAvailableException(e);
        }
    }

    private boolean hasErrors(ServiceOutcome serviceOutcomeCasted)
    {
        // General error messages and field errors both count. A null collection is treated as success.
        return (serviceOutcomeCasted.getErrorCollection() != null && serviceOutcomeCasted.getErrorCollection().hasAnyErrors());
    }
}
