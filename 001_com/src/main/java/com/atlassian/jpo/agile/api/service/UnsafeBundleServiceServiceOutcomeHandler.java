/*
 * Runs a caller-supplied action against an Agile service identified by both plugin key and
 * component key, reached through UnsafeBundleServiceAccessor, and unwraps the ServiceOutcome it
 * returns. If the outcome reports errors, the action's handleErrors decides the result. Otherwise
 * the outcome's value goes to getResult. AgileServiceOutcomeException is rethrown unchanged, while
 * any other Exception, including a failed lookup, becomes AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.jpo.apis.plugins.access.UnsafeBundleServiceAccessor;

import org.osgi.framework.BundleContext;

public class UnsafeBundleServiceServiceOutcomeHandler {

    private final BundleContext bundleContext;
    private final String pluginKey;
    /**
     * Unlike the by-name handler, the service is addressed by this component key together with the
     * plugin key.
     */
    private final String componentKey;

    public UnsafeBundleServiceServiceOutcomeHandler(
            final BundleContext bundleContext,
            final String pluginKey,
            final String componentKey
    ) {

        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(
            final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> action
    ) throws AgileServiceOutcomeException, AgileNotAvailableException {

        try {
            UnsafeBundleServiceAccessor<TService> bundleServiceAccessor =
                    new UnsafeBundleServiceAccessor<TService>(bundleContext, pluginKey, componentKey);

            return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>() {
                @Override
                public TRetVal perform(final TService service) throws Exception {

                    TServiceOutcome serviceOutcome = action.getServiceOutcome(service);
                    // The outcome must be a ServiceOutcome at run time; otherwise
                    // ClassCastException is thrown inside the callback.
                    ServiceOutcome serviceOutcomeCasted = (ServiceOutcome) serviceOutcome;

                    if (hasErrors(serviceOutcomeCasted)) {
                        return action.handleErrors(serviceOutcome);
                    } else {
                        // Unchecked cast because of erasure: the value's real type is not verified
                        // here, only where getResult or its caller uses it.
                        TServiceOutcomeValue serviceOutcomeValue = (TServiceOutcomeValue) serviceOutcomeCasted.getValue();
                        return action.getResult(serviceOutcomeValue);
                    }
                }
            });
        } catch (AgileServiceOutcomeException e) {
            // Kept separate so the catch-all below does not turn a reported Agile error into an
            // availability failure.
            throw e;
        } catch (Exception ex) {
            throw new AgileNotAvailableException(ex);
        }
    }

    private boolean hasErrors(ServiceOutcome serviceOutcomeCasted) {
        // Missing and empty error collections are both treated as success.
        return (serviceOutcomeCasted.getErrors() != null && serviceOutcomeCasted.getErrors().hasErrors());
    }
}
