/*
 * Runs a caller-supplied action against a service looked up by name through a bundle service
 * accessor, and turns the service's ServiceOutcome into the action's return value. The action
 * first produces the outcome. An outcome with errors goes to the action's error handler, and any
 * other outcome has its value passed to the action's result step. AgileServiceOutcomeException
 * keeps its type on the way out, and any other Exception becomes AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

public class BundleServiceServiceOutcomeHandler implements ServiceOutcomeHandler
{

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    /**
     * Lookup name for the service; the Class constructor fills it with the class's fully qualified
     * name.
     */
    private final String serviceName;

    public BundleServiceServiceOutcomeHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String serviceName)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.serviceName = serviceName;
    }

    public BundleServiceServiceOutcomeHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, Class<?> clazz)
    {
        this(bundleServiceAccessorProvider, clazz.getName());
    }

    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(
            final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> action)
            throws AgileNotAvailableException, AgileServiceOutcomeException
    {

        try {
            BundleServiceAccessor<TService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(serviceName);
            return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>(){
                public TRetVal perform(TService service) throws Exception
                {
                    TServiceOutcome serviceOutcome = action.getServiceOutcome(service);
                    // The outcome type is generic for the action, but at runtime it must be a
                    // ServiceOutcome or this cast throws ClassCastException.
                    ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;
                    if (hasErrors(serviceOutcomeCasted))
                    {
                        return action.handleErrors(serviceOutcome);
                    }
                    else
                    {
                        TServiceOutcomeValue serviceOutcomeValue = (TServiceOutcomeValue) serviceOutcomeCasted.getValue();
                        return action.getResult(serviceOutcomeValue);
                    }
                }
            });

        }
        catch(AgileServiceOutcomeException e) {
            // Caught before the general Exception clause so that an outcome failure keeps its type
            // instead of being reported as AgileNotAvailableException.
            throw e;
        }
        catch (Exception e)
        {
            throw new AgileNotAvailableException(e);
        }
    }

    private boolean hasErrors(ServiceOutcome serviceOutcomeCasted)
    {
        // A null error collection counts as no errors, so the value path runs.
        return serviceOutcomeCasted.getErrors() != null && serviceOutcomeCasted.getErrors().hasErrors();
    }

}
