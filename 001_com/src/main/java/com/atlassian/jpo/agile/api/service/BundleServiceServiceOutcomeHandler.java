/*
 * Runs a caller-supplied action against an Agile OSGi bundle service found by name through
 * BundleServiceAccessor, then unwraps the ServiceOutcome it returns. The action first produces the
 * outcome from the service. If the outcome reports errors, the action's handleErrors decides the
 * result. Otherwise the outcome's value is passed to getResult. AgileServiceOutcomeException
 * escapes unchanged, while any other Exception is wrapped in AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

import org.osgi.framework.BundleContext;

/**
 * This class can be used to invoke methods on Agile's bundle services and handles the returned ServiceOutcomes.
 */
public class BundleServiceServiceOutcomeHandler {

    private final BundleContext bundleContext;
    private final String serviceName;

    public BundleServiceServiceOutcomeHandler(
            final BundleContext bundleContext,
            final String serviceName
    ) {
        this.bundleContext = bundleContext;
        this.serviceName = serviceName;
    }

    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(
            final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> action
    ) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        try
        {
            BundleServiceAccessor<TService> bundleServiceAccessor = new BundleServiceAccessor<>(bundleContext, serviceName);
            return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>() {
                @Override
                public TRetVal perform(final TService service) throws Exception {

                    TServiceOutcome serviceOutcome = action.getServiceOutcome(service);
                    // The action's outcome type must be a ServiceOutcome at run time, or this cast
                    // throws ClassCastException.
                    ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;

                    // On errors the value is never read, so getResult only ever sees outcomes
                    // without errors.
                    if (hasErrors(serviceOutcomeCasted)) {
                        return action.handleErrors(serviceOutcome);
                    }

                    // This cast to a type variable is unchecked because of erasure, so a
                    // mismatched value type is not caught here but only where the value is used as
                    // that type.
                    TServiceOutcomeValue serviceOutcomeValue = (TServiceOutcomeValue) serviceOutcomeCasted.getValue();

                    return action.getResult(serviceOutcomeValue);
                }
            });
        }
        catch (AgileServiceOutcomeException ex)
        {
            // Rethrown as is; without this clause the broad catch below would wrap an Agile error
            // report as if the service were unavailable.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new AgileNotAvailableException(ex);
        }
    }

    /**
     * A null error collection counts as success, the same as an empty one.
     */
    private boolean hasErrors(ServiceOutcome serviceOutcomeCasted) {
        return (serviceOutcomeCasted.getErrors() != null && serviceOutcomeCasted.getErrors().hasErrors());
    }
}
