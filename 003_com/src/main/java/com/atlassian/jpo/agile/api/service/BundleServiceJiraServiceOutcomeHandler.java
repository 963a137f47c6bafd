/*
 * Adapts the base Jira service outcome handler to the Agile exception types by wrapping its
 * forServiceAccessor. Lookup, outcome checking and callback dispatch happen in the base class;
 * this override only translates what that call throws.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.service.BaseBundleServiceJiraServiceOutcomeHandler;
import com.atlassian.jpo.apis.plugins.service.JiraServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.service.JiraServiceOutcomeHandlerAction;

public class BundleServiceJiraServiceOutcomeHandler extends BaseBundleServiceJiraServiceOutcomeHandler
{
    public BundleServiceJiraServiceOutcomeHandler(final BundleServiceAccessorProvider bundleServiceAccessorProvider, final String serviceName)
    {
        super(bundleServiceAccessorProvider, serviceName);
    }

    @Override
    public <TService, TServiceOutcomeValue, TRetVal> TRetVal forServiceAccessor
            (final JiraServiceOutcomeHandlerAction<TService, TServiceOutcomeValue, TRetVal> callback) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        try
        {
            return super.forServiceAccessor(callback);
        }
        catch (JiraServiceOutcomeException e)
        {
            // Outcome errors keep their message and carry the original exception as the cause.
            throw new AgileServiceOutcomeException(e.getMessage(), e);
        }
        catch (Exception e)
        {
            // Every other exception from the base call is reported as Agile being unavailable,
            // wrapping the original.
            throw new AgileNotAvailableException(e);
        }
    }
}
