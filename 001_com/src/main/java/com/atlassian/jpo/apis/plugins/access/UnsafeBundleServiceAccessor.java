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
 * This class allows to access service beans in another bundle which are found by the key of the plugin.
 * The bean is looked up by its name in the application context registered by the plugin's bundle.
 * <p/>
 * The service reference is released as soon as the callback has been performed.
 *
 * @param <T>
 */
public class UnsafeBundleServiceAccessor<T>
{

    private static final String OBJECT_CLASS_PROPERTY = "objectClass";
    private static final String APPLICATION_CONTEXT_CLASS = "org.springframework.context.ApplicationContext";
    private static final Log LOGGER = Log.with(UnsafeBundleServiceAccessor.class);
    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String beanName;


    public UnsafeBundleServiceAccessor(BundleContext bundleContext, String pluginKey, String beanName)
    {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.beanName = beanName;
    }

    /**
     * This method will
     * <ul>
     * <li>find the application context of the plugin's bundle
     * <li>get the bean from it and
     * <li>use it for the duration of the call.
     * </ul>
     *
     * @param callback the service callback
     * @return The value of the callback
     * @throws Exception
     */
    public <U> U perform(ServiceCallback<T, U> callback) throws Exception
    {
        // This is the bundle whose manifest header Atlassian-Plugin-Key equals pluginKey.
        Bundle bundle = findBundleForPlugin();
        if (bundle == null)
        {
            throw new IllegalStateException("No bundle found for plugin key " + pluginKey);
        }

        ServiceReference[] registeredServices = bundle.getRegisteredServices();
        // This takes the first service registered by that bundle whose objectClass lists Spring's
        // ApplicationContext. Iterables.find with no default throws NoSuchElementException when no
        // service matches.
        ServiceReference serviceReference = Iterables.find(Lists.newArrayList(registeredServices), new Predicate<ServiceReference>()
        {
            @Override
            public boolean apply(ServiceReference serviceReference)
            {
                Object objectClass = serviceReference.getProperty(OBJECT_CLASS_PROPERTY);
                // The objectClass property is expected to be a String array. Any other type is not
                // treated as a match.
                if (objectClass instanceof String[])
                {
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
            // The cast is unchecked because of erasure. A bean of another type fails only where
            // the callback uses it as T.
            T service = (T) applicationContext.getBean(beanName);
            retVal = callback.perform(service);
        }
        finally
        {
            // The reference is released in finally, so the use count drops even if getBean or the
            // callback throws.
            bundleContext.ungetService(serviceReference);
        }

        return retVal;
    }

    private Bundle findBundleForPlugin()
    {
        List<Bundle> bundles = Lists.newArrayList(bundleContext.getBundles());
        return findBundleForPlugin(bundles);
    }

    private Bundle findBundleForPlugin(Iterable<Bundle> bundles)
    {
        // The null default makes this return null when no bundle carries the key. If several do,
        // the first in getBundles order wins.
        return Iterables.find(bundles, new Predicate<Bundle>()
        {
            @Override
            public boolean apply(Bundle b)
            {
                return pluginKey.equals(b.getHeaders().get("Atlassian-Plugin-Key"));
            }
        }, null);
    }

}
