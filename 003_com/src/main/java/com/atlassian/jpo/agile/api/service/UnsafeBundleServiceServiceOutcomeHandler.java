package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

/**
 * Class responsible for handling return values of wrapped unsafe greenhopper/agile
 * services. All services may return a {@link ServiceOutcome} which can have a value or errors.
 *
 */
public class UnsafeBundleServiceServiceOutcomeHandler implements ServiceOutcomeHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    /**
     * Together with componentKey, this replaces the service name used by
     * BundleServiceServiceOutcomeHandler.
     */
    private final String pluginKey;
    private final String componentKey;

    /**
     * Constructor with BundleServiceAccessorProvider and service pluginKey and component key.
     *
     * @param bundleServiceAccessorProvider BundleServiceAccessorProvider for accessing Bundle services.
     * @param pluginKey The plugin key.
     * @param componentKey The component key.
     */
    public UnsafeBundleServiceServiceOutcomeHandler(final  BundleServiceAccessorProvider bundleServiceAccessorProvider, final String pluginKey, final String componentKey)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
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
    public <TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TServiceOutcomeValue, TRetVal> callback) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        try
        {
            // Lookup by plugin and component key through the unsafe accessor, repeated on each
            // call. Apart from this line, the flow matches BundleServiceServiceOutcomeHandler.
            final BundleServiceAccessor<TService> serviceAccessor = bundleServiceAccessorProvider.createUnsafeServiceAccessor(pluginKey, componentKey);
            return serviceAccessor.perform(new ServiceCallback<TService, TRetVal>()
            {
                @SuppressWarnings({ "unchecked"})
                @Override
                public TRetVal perform(final TService service) throws Exception
                {
                    final TServiceOutcome serviceOutcome = callback.getServiceOutcome(service);

                    // The outcome must be a greenhopper ServiceOutcome, else ClassCastException. A
                    // null outcome fails in hasErrors. Both become AgileNotAvailableException.
                    final ServiceOutcome castedServiceOutcome = (ServiceOutcome) serviceOutcome;

                    // With errors present, the value is never read.
                    if (hasErrors(castedServiceOutcome))
                    {
                        return callback.handleErrors(serviceOutcome);
                    }

                    // Unchecked cast: a wrong type argument fails only where the value is used. A
                    // null value without errors reaches getResult.
                    final TServiceOutcomeValue value = (TServiceOutcomeValue) castedServiceOutcome.getValue();
                    return callback.getResult(value);
                }
            });
        }
        catch (AgileServiceOutcomeException exp)
        {
            // Kept separate so outcome errors from handleErrors are not rewrapped as
            // AgileNotAvailableException.
            throw exp;
        }
        catch (Exception e)
        {
            // Lookup failures and any other exception mean Agile is treated as unavailable.
            throw new AgileNotAvailableException(e);
        }

    }

    private boolean hasErrors(final ServiceOutcome serviceOutcome)
    {
        // A null error collection means no errors.
        return serviceOutcome.getErrors() != null && serviceOutcome.getErrors().hasErrors();
    }

}
