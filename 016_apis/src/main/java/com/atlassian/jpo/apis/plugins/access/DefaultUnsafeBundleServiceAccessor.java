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
 * This will give you implementations of {@link com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor} using
 * a given pluginKey and bean name.
 */
class DefaultUnsafeBundleServiceAccessor<T> implements BundleServiceAccessor<T> {
    /**
     * Standard OSGi service property listing the interface names a service was registered under.
     */
    private static final String OBJECT_CLASS_PROPERTY = "objectClass";
    /**
     * The target plugin's Spring context is found as a registered service under this interface
     * name.
     */
    private static final String APPLICATION_CONTEXT_CLASS = "org.springframework.context.ApplicationContext";
    private static final Log LOGGER = Log.with(DefaultUnsafeBundleServiceAccessor.class);

    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String beanName;

    /**
     * Creates a serviceAccessor that will be able to call a bundle service
     * <p>
     * Note this is an unsafe accessor, because the class pointed to might not exist and the generic T type might not
     * be in the object instance that is returned at runtime.
     *
     * @param bundleContext the bundle context for your plugin
     * @param pluginKey     the plugin key of the plugin
     * @param beanName      the name of the bean to retrieve
     */
    public DefaultUnsafeBundleServiceAccessor(final BundleContext bundleContext, final String pluginKey, final String beanName) {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.beanName = beanName;
    }

    @Override
    public <U> U perform(final ServiceCallback<T, U> callback) throws Exception {
        Bundle bundle = findBundleForPlugin();
        if (bundle == null) {
            throw new IllegalStateException("No bundle installed for plugin " + pluginKey);
        }
        ServiceReference[] registeredServices = bundle.getRegisteredServices();
        // find without a default throws NoSuchElementException if the bundle registers no
        // application context; if it registers several, the first one wins.
        ServiceReference serviceReference = Iterables.find(Lists.newArrayList(registeredServices), new Predicate<ServiceReference>() {
            @Override
            public boolean apply(final ServiceReference serviceReference) {
                Object objectClass = serviceReference.getProperty(OBJECT_CLASS_PROPERTY);
                // The property's type is checked before casting; a non-array value counts as no
                // match.
                if (objectClass instanceof String[]) {
                    String[] objectClasses = (String[]) objectClass;
                    return Iterables.contains(Lists.newArrayList(objectClasses), APPLICATION_CONTEXT_CLASS);
                }
                return false;
            }
        });

        U retVal = null;
        try {
            final ApplicationContext applicationContext = (ApplicationContext) bundleContext.getService(serviceReference);
            // Unchecked: a wrong T only shows up as ClassCastException where the callback uses the
            // service.
            T service = (T) applicationContext.getBean(beanName);
            retVal = callback.perform(service);
        } finally {
            // Releases the context service even when the bean lookup or the callback throws.
            bundleContext.ungetService(serviceReference);
        }

        return retVal;
    }


    /**
     * Finds the bundle for the plugin key
     *
     * @return the bundle for plugin or null if not found
     */
    private Bundle findBundleForPlugin() {
        // All installed bundles are scanned on every call; nothing is cached.
        final List<Bundle> bundles = Lists.newArrayList(bundleContext.getBundles());
        return findBundleForPlugin(bundles);
    }

    private Bundle findBundleForPlugin(final Iterable<Bundle> bundles) {
        // Matches on the "Atlassian-Plugin-Key" manifest header; with the null default, no match
        // returns null instead of throwing.
        return Iterables.find(bundles, new Predicate<Bundle>() {
            @Override
            public boolean apply(final Bundle b) {
                return pluginKey.equals(b.getHeaders().get("Atlassian-Plugin-Key"));
            }
        }, null);
    }

}
