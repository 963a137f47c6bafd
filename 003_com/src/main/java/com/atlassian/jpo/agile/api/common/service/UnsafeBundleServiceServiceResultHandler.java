/*
 * Shares the result handling of BundleServiceServiceResultHandler but reaches the service with an
 * accessor built from a plugin key and a component key. perform creates that accessor on each call
 * and hands it to the static BundleServiceServiceResultHandler.perform. Error mapping and the
 * ServiceResult check are therefore the same for both handlers.
 */
package com.atlassian.jpo.agile.api.common.service;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

/**
 * Same result handling as BundleServiceServiceResultHandler, but the service is the bean with the
 * component key in the application context of the plugin with the plugin key.
 */
public class UnsafeBundleServiceServiceResultHandler
{
    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    private final String pluginKey;
    private final String componentKey;

    public UnsafeBundleServiceServiceResultHandler(BundleServiceAccessorProvider bundleServiceAccessorProvider, String pluginKey, String componentKey)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        BundleServiceServiceResultHandler.perform(bundleServiceAccessorProvider.<TService>createUnsafeServiceAccessor(pluginKey, componentKey), action);
    }

    /**
     * Adds no members; because it extends the other handler's Action, any implementation of it can
     * be passed straight to the shared static perform.
     */
    public interface Action<TService, TServiceResult> extends BundleServiceServiceResultHandler.Action<TService, TServiceResult>
    {
    }
}
