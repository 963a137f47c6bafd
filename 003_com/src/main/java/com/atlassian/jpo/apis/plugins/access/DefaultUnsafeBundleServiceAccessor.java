/*
 * Runs a callback against a bean taken by name from a plugin's Spring ApplicationContext, reached
 * through OSGi. perform finds the installed bundle whose Atlassian-Plugin-Key header equals the
 * plugin key. Among that bundle's registered services it picks the one advertised under the
 * ApplicationContext class name, and asks that context for the bean. The context service is
 * released after the callback, whether the callback returns or throws.
 */
package com.atlassian.jpo.apis.plugins.access;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.context.ApplicationContext;

/**
 * Implementation of BundleServiceAccessor that looks up a bean by name in the plugin's Spring application context.
 */
class DefaultUnsafeBundleServiceAccessor<T> implements BundleServiceAccessor<T>
{
    private final static String OBJECT_CLASS_PROPERTY = "objectClass";
    private final static String APPLICATION_CONTEXT_CLASS = "org.springframework.context.ApplicationContext";
    private final static Log LOGGER = Log.with(DefaultUnsafeBundleServiceAccessor.class);

    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String beanName;

    public DefaultUnsafeBundleServiceAccessor(BundleContext bundleContext, String pluginKey, String beanName)
    {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.beanName = beanName;
    }

    @Override
    public <U> U perform(ServiceCallback<T,U> callback) throws Exception
    {
        Bundle bundle = findBundleForPlugin();
        if (bundle == null)
        {
            throw new IllegalStateException("No installed bundle found for plugin " + pluginKey);
        }
        ServiceReference[] registeredServices = bundle.getRegisteredServices();
        // Iterables.find without a default throws NoSuchElementException when no registered
        // service lists ApplicationContext under objectClass; if several do, the first is used.
        ServiceReference serviceReference = Iterables.find(Lists.newArrayList(registeredServices), new Predicate<ServiceReference> ()
        {
            public boolean apply(ServiceReference serviceReference)
            {
                Object objectClass = serviceReference.getProperty(OBJECT_CLASS_PROPERTY);

                // objectClass must be a String array to match; any other value, including a
                // missing property, rejects the reference.
                if (objectClass instanceof String[]) {
                    String[] objectClasses = (String[]) objectClass;

                    return Iterables.contains(Lists.newArrayList(objectClasses), APPLICATION_CONTEXT_CLASS);
                }

                return false;
            }
        });

        U retVal = null;
        try
        {
            ApplicationContext applicationContext = (ApplicationContext) bundleContext.getService(serviceReference);
            // The cast to T is unchecked, so a bean of another type is not rejected here and fails
            // only where the callback uses it as T.
            final T service = (T) applicationContext.getBean(beanName);

            retVal = callback.perform(service);
        }
        finally
        {
            bundleContext.ungetService(serviceReference);
        }
        return retVal;
    }

    private Bundle findBundleForPlugin()
    {
        List<Bundle> bundles = Lists.newArrayList(bundleContext.getBundles());
        return findBundleForPlugin(bundles);
    }

    /**
     * Returns the first bundle whose header matches, or null when none does, which perform turns
     * into IllegalStateException. A bundle lacking the header never matches, because
     * pluginKey.equals(null) is false.
     */
    private Bundle findBundleForPlugin(Iterable<Bundle> bundles)
    {
        return Iterables.find(bundles, new Predicate<Bundle> ()
        {
            public boolean apply(Bundle b)
            {
                return pluginKey.equals(b.getHeaders().get("Atlassian-Plugin-Key"));
            }
        }, null);
    }
}
