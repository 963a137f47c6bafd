/*
 * Spring component that hands out bundle service accessors tied to the injected BundleContext:
 * class or class-name lookups go to DefaultBundleServiceAccessor, plugin-key and bean-name lookups
 * to DefaultUnsafeBundleServiceAccessor.
 */
package com.atlassian.jpo.apis.plugins.access;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This will give you implementations of {@link com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor} using
 * a given class name as the source of the service.
 */
@Component ("com.atlassian.jpo.apis.plugins.access.DefaultBundleServiceAccessorProvider")
class DefaultBundleServiceAccessorProvider implements BundleServiceAccessorProvider {
    // Shared by every accessor created here, which resolve services through it only when perform
    // is called.
    private final BundleContext bundleContext;

    @Autowired
    public DefaultBundleServiceAccessorProvider(final BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public <T> BundleServiceAccessor<T> createServiceAccessor(final Class<T> clazz) {
        return DefaultBundleServiceAccessor.createServiceAccessor(bundleContext, clazz);
    }

    @Override
    public <T> BundleServiceAccessor<T> createServiceAccessor(final String clazz) {
        return DefaultBundleServiceAccessor.createServiceAccessor(bundleContext, clazz);
    }

    // Nothing checks here that the plugin or bean exists; such failures surface only when perform
    // runs.
    @Override
    public <T> BundleServiceAccessor<T> createUnsafeServiceAccessor(final String pluginKey, final String beanName) {
        return new DefaultUnsafeBundleServiceAccessor<T>(bundleContext, pluginKey, beanName);
    }
}
