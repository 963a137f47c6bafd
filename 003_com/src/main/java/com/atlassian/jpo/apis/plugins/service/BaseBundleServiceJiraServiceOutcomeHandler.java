package com.atlassian.jpo.apis.plugins.service;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

/** Base class for JIRA ServiceOutcome handling from bundled plugins. */
public class BaseBundleServiceJiraServiceOutcomeHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final String serviceName;

    public BaseBundleServiceJiraServiceOutcomeHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String serviceName)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.serviceName = serviceName;
    }

    /**
     * Builds a new accessor for the named service on every call. The outcome is then routed either
     * to handleErrors or to getResult, and whatever that returns or throws reaches the caller
     * unchanged.
     */
    public <TService, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor(final JiraServiceOutcomeHandlerAction<TService, TServiceOutcomeValue, TRetVal> action) throws Exception
    {
        final BundleServiceAccessor<TService> bundleServiceAccessor = bundleServiceAccessorProvider.createServiceAccessor(serviceName);

        return bundleServiceAccessor.perform(new ServiceCallback<TService, TRetVal>()
        {
            public TRetVal perform(final TService service) throws Exception
            {
                // 3. Execute the handler action to get the actual ServiceOutcome object from the JIRA service.
                final ServiceOutcome<TServiceOutcomeValue> serviceOutcomeCasted = action.getServiceOutcome(service);

                if (hasErrors(serviceOutcomeCasted))
                {
                    // 4. The JIRA ServiceOutcome indicates of there were errors when executing the service. Pass them to the handler to deal with.
                    return action.handleErrors(serviceOutcomeCasted);
                }
                else
                {
                    // 5. No errors, pick up the ServiceOutcome's value
                    final TServiceOutcomeValue serviceOutcomeValue = serviceOutcomeCasted.getReturnedValue();

                    // 6. Pass the value to the Handler action to get the ultimate result that the client wants.
                    return action.getResult(serviceOutcomeValue);
                }
            }
        });
    }

    /**
     * The message list and the field errors decide. A null collection, or null or empty messages and
     * field errors, all count as success, and getResult is then called with the returned value.
     */
    private boolean hasErrors(final ServiceOutcome serviceOutcomeCasted)
    {
        return serviceOutcomeCasted.getErrorCollection() != null &&
                ((serviceOutcomeCasted.getErrorCollection().getErrorMessages() != null &&
                serviceOutcomeCasted.getErrorCollection().getErrorMessages().size() > 0) ||
                (serviceOutcomeCasted.getErrorCollection().getErrors() != null &&
                serviceOutcomeCasted.getErrorCollection().getErrors().size() > 0));
    }
}
