package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

/**
 * Class responsible for handling return values of wrapped greenhopper/agile
 * services. All services may return a {@link ServiceOutcome} which can have a value or errors.
 *
 */
public class BundleServiceServiceOutcomeHandler implements ServiceOutcomeHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final String serviceName;

    /**
     * Constructor with BundleServiceAccessorProvider and service name.
     *
     * @param bundleServiceAccessorProvider BundleServiceAccessorProvider for accessing Bundle services.
     * @param serviceName The name of the service.
     */
    public BundleServiceServiceOutcomeHandler(final  BundleServiceAccessorProvider bundleServiceAccessorProvider, final String serviceName)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.serviceName = serviceName;
    }

    /**
     * Constructor with BundleServiceAccessorProvider.
     *
     * @param bundleServiceAccessorProvider BundleServiceAccessorProvider for accessing Bundle services.
     * @param clazz Class whose name is used as the service name
     */
    public BundleServiceServiceOutcomeHandler(final BundleServiceAccessorProvider bundleServiceAccessorProvider, final Class<?> clazz)
    {
        // A null clazz throws NullPointerException here.
        this(bundleServiceAccessorProvider, clazz.getName());
    }

    /**
     * Do a service action with bundle service accessor
     *
     * @param <TService> service
     * @param <TServiceOutcome> service outcome
     * @param <TServiceOutcomeValue> service outcome value
     * @param <TRetVal> return value
     * @param callback ServiceOutcomeHandlerAction
     * @return Return generic type
     * @throws AgileNotAvailableException error
     * @throws AgileServiceOutcomeException error
     */
    @Override
    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor
            (final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> callback)
                throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        try
        {
            // The service is looked up by name again on each call.
            final BundleServiceAccessor<TService> serviceAccessor = bundleServiceAccessorProvider.createServiceAccessor(serviceName);
            return serviceAccessor.perform(new ServiceCallback<TService, TRetVal>()
            {
                @SuppressWarnings({ "unchecked"})
                @Override
                public TRetVal perform(final TService service) throws Exception
                {
                    final TServiceOutcome serviceOutcome = callback.getServiceOutcome(service);

                    // The outcome must be a greenhopper ServiceOutcome, otherwise
                    // ClassCastException. A null outcome fails in hasErrors. Both end as
                    // AgileNotAvailableException.
                    final ServiceOutcome casted = (ServiceOutcome) serviceOutcome;

                    // Errors take precedence; the value is never read in that case.
                    if (hasErrors(casted))
                    {
                        return callback.handleErrors(serviceOutcome);
                    }

                    // Unchecked cast: because of erasure, a wrong type argument fails only where
                    // the value is used. A null value with no errors is passed on to getResult.
                    final TServiceOutcomeValue value = (TServiceOutcomeValue) casted.getValue();
                    return callback.getResult(value);
                }
            });
        }
        catch (AgileServiceOutcomeException exp)
        {
            // Rethrown unchanged so that errors raised by handleErrors are not rewrapped by the
            // next catch.
            throw exp;
        }
        catch (Exception e)
        {
            // This covers lookup failures and runtime exceptions from the service or callback.
            throw new AgileNotAvailableException(e);
        }

    }

    /**
     * A null error collection counts as no errors.
     */
    private boolean hasErrors(final ServiceOutcome serviceOutcome)
    {
        return serviceOutcome.getErrors() != null && serviceOutcome.getErrors().hasErrors();
    }
}
