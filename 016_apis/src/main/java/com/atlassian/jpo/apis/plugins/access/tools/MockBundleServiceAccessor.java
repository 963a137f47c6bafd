/*
 * Test double of BundleServiceAccessor that passes the service given at construction straight to
 * each callback and returns its result, with no lookup around the call.
 */
package com.atlassian.jpo.apis.plugins.access.tools;

import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;

public class MockBundleServiceAccessor<T> implements BundleServiceAccessor<T>
{
    private final T service;

    public MockBundleServiceAccessor(T service)
    {
        this.service = service;
    }

    @Override
    public <U> U perform(ServiceCallback<T,U> callback) throws Exception
    {
        return callback.perform(service);
    }
}
