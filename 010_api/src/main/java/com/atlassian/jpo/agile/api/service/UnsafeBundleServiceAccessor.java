/*
 * Fetches a named bean from the Spring application context that another plugin publishes as an
 * OSGi service, then runs a callback with it. perform starts from the context of this class's own
 * bundle and finds the installed bundle whose Atlassian-Plugin-Key header equals the configured
 * key. It then scans that bundle's registered services for one whose objectClass lists
 * ApplicationContext and takes the bean from it. The context service is released in a finally
 * block after the callback.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.springframework.context.ApplicationContext;

/**
 * Accessor to access bundle services for a specific plugin
 */
public class UnsafeBundleServiceAccessor<T> {

    private static final String OBJECT_CLASS_PROPERTY = "objectClass";
    private static final String APPLICATION_CONTEXT_CLASS = "org.springframework.context.ApplicationContext";
    private static final Log LOGGER = Log.with(UnsafeBundleServiceAccessor.class);

    private final String pluginKey;
    /**
     * Resolved with getBean on every perform call; nothing is cached between calls.
     */
    private final String beanName;

    /**
     * Construct this accessor for the bean of the given name in the plugin with the given key.
     *
     * @param pluginKey the plugin key
     * @param beanName the bean name
     */
    public UnsafeBundleServiceAccessor(String pluginKey, String beanName)
    {
        this.pluginKey = pluginKey;
        this.beanName = beanName;
    }

    /**
     * Perform a service callback
     *
     * @param callback the callback
     */
    public <U> U perform(ServiceCallback<T, U> callback) throws Exception {
        // The bundle context of this accessor's own bundle is used only to list the installed
        // bundles and to get and release the context service.
        final BundleContext context = getBundleContext(getClass());
        final Bundle bundle = findBundleForPlugin(context);
        if (bundle == null) {
            throw new IllegalStateException("No bundle installed for plugin " + pluginKey);
        }
        final ServiceReference[] registeredServices = bundle.getRegisteredServices();
        // Iterables.find with no default throws NoSuchElementException when none of the bundle's
        // services advertises ApplicationContext. When several do, the first in the array wins.
        final ServiceReference serviceReference = Iterables.find(Lists.newArrayList(registeredServices), new Predicate<ServiceReference>() {
            @Override
            public boolean apply(ServiceReference serviceReference) {
                Object objectClass = serviceReference.getProperty(OBJECT_CLASS_PROPERTY);
                // objectClass holds the names the service was registered under. A value that is
                // not a String array is treated as no match.
                if (objectClass instanceof String[]) {
                    String[] objectClasses = (String[]) objectClass;
                    return Iterables.contains(Lists.newArrayList(objectClasses), APPLICATION_CONTEXT_CLASS);
                } else {
                    return false;
                }
            }
        });

        final ApplicationContext applicationContext = (ApplicationContext) context.getService(serviceReference);
        try {
            // Unchecked cast; a bean of the wrong type fails only where the callback uses it as a
            // concrete type.
            final T service = (T) applicationContext.getBean(beanName);

            return callback.perform(service);
        } finally {
            context.ungetService(serviceReference);
        }
    }


    private BundleContext getBundleContext(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            final Bundle containingBundle = FrameworkUtil.getBundle(clazz);
            return containingBundle.getBundleContext();
        } catch (Exception ex) {
            LOGGER.warn("Bundle context cannot be loaded.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return null;
        }
    }
    private Bundle findBundleForPlugin(BundleContext bundleContext) {
        final List<Bundle> bundles = Lists.newArrayList(bundleContext.getBundles());
        return findBundleForPlugin(bundles);
    }

    private Bundle findBundleForPlugin(Iterable<Bundle> bundles) {
        // With null as the default, find returns null when no bundle matches, which perform turns
        // into IllegalStateException. A bundle without the header yields null and never equals the
        // key.
        return Iterables.find(bundles, new Predicate<Bundle>() {
                    @Override
                    public boolean apply(Bundle b) {
                        return pluginKey.equals(b.getHeaders().get("Atlassian-Plugin-Key"));
                    }
                }, null);
    }
}
