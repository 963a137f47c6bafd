/*
 * Calls an Agile service addressed by plugin key and component key through
 * UnsafeBundleServiceAccessor, for an action that yields a ServiceResult. The result is checked
 * for errors only, and nothing is returned. Errors are thrown as the exception
 * AgileServiceOutcomeExceptionFactory creates from them. AgileServiceOutcomeException escapes
 * unchanged, while any other Exception is wrapped in AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.jpo.apis.plugins.access.UnsafeBundleServiceAccessor;

import org.osgi.framework.BundleContext;

public class UnsafeBundleServiceServiceResultHandler {

    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String componentKey;

    public UnsafeBundleServiceServiceResultHandler(
            final BundleContext bundleContext,
            final String pluginKey,
            final String componentKey
    ){
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        try
        {
            UnsafeBundleServiceAccessor<TService> bundleServiceAccessor =
                    new UnsafeBundleServiceAccessor<TService>(bundleContext, pluginKey, componentKey);
            bundleServiceAccessor.perform(new ServiceCallback<TService, Void>() {
                @Override
                public Void perform(final TService service) throws Exception {
                    TServiceResult serviceResult = action.getServiceResult(service);
                    // The action's result must be a ServiceResult at run time, or this cast throws
                    // ClassCastException.
                    ServiceResult serviceResultCasted = (ServiceResult) serviceResult;

                    if (hasErrors(serviceResultCasted)) {
                        // Thrown inside the callback; the catch clauses below let an
                        // AgileServiceOutcomeException through unchanged and wrap any other
                        // Exception coming out of the accessor.
                        throw AgileServiceOutcomeExceptionFactory.createException(serviceResultCasted.getErrors());
                    }

                    // Null is the only value a Void callback can return, and perform discards it.
                    return null;
                }
            });
        }
        catch (AgileServiceOutcomeException e)
        {
            throw e;
        }
        catch (Exception ex)
        {
            throw new AgileNotAvailableException(ex);
        }
    }

    private boolean hasErrors(ServiceResult serviceResultCasted) {
        // A null error collection is read as success, exactly like an empty one.
        return (serviceResultCasted.getErrors() != null && serviceResultCasted.getErrors().hasErrors());
    }

    /**
     * Holds the one call to make on the located service; only the errors of what it returns are
     * looked at.
     */
    public interface Action<TService, TServiceResult> {

        TServiceResult getServiceResult(TService service);
    }
}
