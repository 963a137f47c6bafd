/*
 * Turns one call on a host Agile service into success or a typed exception. The public perform
 * asks the provider for an accessor by service name and passes it to the static perform. The
 * static perform runs the action inside the accessor's callback, treats the action's result as a
 * ServiceResult, and throws an outcome exception built from its errors when there are any. The
 * action's result is dropped after that check, so a caller that needs data must capture it inside
 * its action.
 */
package com.atlassian.jpo.agile.api.common.service;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.AgileServiceOutcomeExceptionFactory;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

/**
 * Runs an action against an Agile service found by class name and turns errors in its
 * ServiceResult into AgileServiceOutcomeException; any other failure becomes
 * AgileNotAvailableException.
 */
public class BundleServiceServiceResultHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final String serviceName;

    public BundleServiceServiceResultHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String serviceName)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.serviceName = serviceName;
    }

    public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // A new accessor is requested on each call; this class keeps none.
        perform(bundleServiceAccessorProvider.<TService>createServiceAccessor(serviceName), action);
    }

    /**
     * Package-private and static, so UnsafeBundleServiceServiceResultHandler can share this result
     * handling with an accessor of its own.
     */
    static <TService, TServiceResult> void perform(BundleServiceAccessor<TService> serviceAccessor, final Action<TService, TServiceResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        try
        {
            serviceAccessor.perform(new ServiceCallback<TService, Void>()
            {
                @Override
                public Void perform(TService service) throws Exception
                {
                    // The action must return a ServiceResult at run time whatever TServiceResult
                    // says; any other type fails here with ClassCastException, and a null result
                    // fails with NullPointerException.
                    ServiceResult serviceResult = (ServiceResult) action.getServiceResult(service);
                    // A null error collection is treated the same as one with no errors.
                    if (serviceResult.getErrors() != null && serviceResult.getErrors().hasErrors())
                    {
                        throw AgileServiceOutcomeExceptionFactory.createException(serviceResult.getErrors());
                    }
                    return null;
                }
            });
        }
        catch (AgileServiceOutcomeException e)
        {
            // This clause must stay ahead of the Exception clause; otherwise service errors would
            // be rewrapped as unavailability.
            throw e;
        }
        catch (Exception e)
        {
            // Any other exception that comes out of the accessor, checked or unchecked, is
            // reported as the service not being available.
            throw new AgileNotAvailableException(e);
        }
    }

    public interface Action<TService, TServiceResult>
    {
        TServiceResult getServiceResult(TService service);
    }
}
