/*
 * Calls an Agile bundle service, located by plugin key through DefaultBundleServiceAccessor, for
 * an action whose only output is a ServiceResult to check. Nothing is returned. Errors in the
 * result are thrown as the exception AgileServiceOutcomeExceptionFactory creates from them.
 * AgileServiceOutcomeException passes through unchanged, while any other Exception is wrapped in
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.DefaultBundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

import org.osgi.framework.BundleContext;

public class BundleServiceServiceResultHandler {

    private final BundleContext bundleContext;
    private final String pluginKey;

    public BundleServiceServiceResultHandler(
            final BundleContext bundleContext,
            final String pluginKey
    ) {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
    }

    public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        try
        {
            BundleServiceAccessor<TService> serviceAccessor = new DefaultBundleServiceAccessor<TService>(bundleContext, pluginKey);
            serviceAccessor.perform(new ServiceCallback<TService, Void>() {
                @Override
                public Void perform(final TService service) throws Exception {
                    TServiceResult serviceResult = action.getServiceResult(service);
                    // The action must return a ServiceResult at run time, or this cast throws
                    // ClassCastException.
                    ServiceResult serviceResultCasted = (ServiceResult) serviceResult;

                    if (hasErrors(serviceResultCasted)) {
                        // Thrown from inside the callback; the catch clauses below keep an
                        // AgileServiceOutcomeException as is and wrap any other Exception that
                        // leaves the accessor.
                        throw AgileServiceOutcomeExceptionFactory.createException(serviceResultCasted.getErrors());
                    }

                    // The callback is typed Void, so null is its only possible return and perform
                    // ignores it.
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

    /**
     * A null error collection is treated as no errors, so such a result passes silently.
     */
    private boolean hasErrors(ServiceResult serviceResultCasted) {
        return (serviceResultCasted.getErrors() != null && serviceResultCasted.getErrors().hasErrors());
    }

    /**
     * Supplies the single call made on the looked-up service; its return value is only inspected
     * for errors and then discarded.
     */
    public interface Action<TService, TServiceResult> {

        TServiceResult getServiceResult(TService service);
    }
}
