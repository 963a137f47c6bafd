/*
 * Test provider whose create methods ignore their arguments and all return one shared
 * MockBundleServiceAccessor wrapping the constructor's service, so every requested class name,
 * class or bean resolves to the same object. Callers therefore receive that one accessor whatever
 * they ask for.
 */
package com.atlassian.jpo.apis.plugins.access.tools;

import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

public class MockBundleServiceAccessorProvider<T> implements BundleServiceAccessorProvider
{
    private final BundleServiceAccessor<T> bundleServiceAccessor;

    public MockBundleServiceAccessorProvider(T service)
    {
        this.bundleServiceAccessor = new MockBundleServiceAccessor<T>(service);
    }

    public BundleServiceAccessor createServiceAccessor(Class clazz)
    {
        return bundleServiceAccessor;
    }

    public BundleServiceAccessor createServiceAccessor(String clazzName)
    {
        return bundleServiceAccessor;
    }

    public BundleServiceAccessor createUnsafeServiceAccessor(String pluginKey, String beanName)
    {
        return bundleServiceAccessor;
    }

    /**
     * Builds a provider around a null service; any callback run through its accessor receives
     * null.
     */
    public static <T> MockBundleServiceAccessorProvider<T> na()
    {
        return new MockBundleServiceAccessorProvider<T>(null);
    }
}
