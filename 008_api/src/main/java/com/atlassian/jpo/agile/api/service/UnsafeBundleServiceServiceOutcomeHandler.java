/*
 * Handles outcomes the same way as BundleServiceServiceOutcomeHandler, but gets the service
 * accessor from createUnsafeServiceAccessor using a plugin key and a component key rather than a
 * service name. The action yields a ServiceOutcome. If it has errors, the action's error handler
 * decides the result; otherwise the outcome's value goes to the action's result step.
 * AgileServiceOutcomeException passes through, and any other Exception is wrapped in
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

public class UnsafeBundleServiceServiceOutcomeHandler implements ServiceOutcomeHandler
{

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final String pluginKey;
    /**
     * Both keys go unchanged to createUnsafeServiceAccessor, and the accessor is requested again
     * on every call.
     */
    private final String componentKey;

    public UnsafeBundleServiceServiceOutcomeHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String pluginKey, String componentKey)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    @Override
    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(
            final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        try
        {
            BundleServiceAccessor<TService> bundleServiceAccessor = bundleServiceAccessorProvider.createUnsafeServiceAccessor(pluginKey, componentKey);
            return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>(){
                @Override
                public TRetVal perform(TService service) throws Exception
                {
                    TServiceOutcome serviceOutcome = action.getServiceOutcome(service);
                    // Runtime cast: the action's outcome must be a ServiceOutcome or this line
                    // throws ClassCastException.
                    ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;
                    if (hasErrors(serviceOutcomeCasted))
                    {
                        return action.handleErrors(serviceOutcome);
                    }
                    else
                    {
                        // Unchecked cast; a wrong value type shows up only when the action uses
                        // the value.
                        TServiceOutcomeValue serviceOutcomeValue = (TServiceOutcomeValue) serviceOutcomeCasted.getValue();
                        return action.getResult(serviceOutcomeValue);
                    }
                }
            });
        }
        catch(AgileServiceOutcomeException e) {
            // Listed before the Exception clause so that outcome failures are not reported as
            // AgileNotAvailableException.
            throw e;
        }
        catch (Exception e)
        {
            throw new AgileNotAvailableException(e);
        }
    }

    private boolean hasErrors(ServiceOutcome serviceOutcomeCasted)
    {
        // A null error collection is treated as having no errors.
        return serviceOutcomeCasted.getErrors() != null && serviceOutcomeCasted.getErrors().hasErrors();
    }
}
