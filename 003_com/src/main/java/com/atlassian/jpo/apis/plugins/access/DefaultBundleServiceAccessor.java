/*
 * Runs a callback against an OSGi service looked up by class name, holding the service only for
 * the length of the call. perform first loads the named class through this class's own class
 * loader, then fetches the reference registered under the same name. It then gets the service,
 * casts it and passes it to the callback, releasing it afterwards. The callback's result, or its
 * exception, goes back to the caller.
 */
package com.atlassian.jpo.apis.plugins.access;

import com.atlassian.pocketknife.api.logging.Log;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Default implementation of BundleServiceAccessor
 */
public class DefaultBundleServiceAccessor<T> implements BundleServiceAccessor<T>
{
    private final static Log LOGGER = Log.with(DefaultBundleServiceAccessor.class);
    private final BundleContext bundleContext;
    private final String clazzName;

    public DefaultBundleServiceAccessor(BundleContext bundleContext, String clazzName)
    {
        this.bundleContext = bundleContext;
        this.clazzName = clazzName;
    }

    @Override
    public <U> U perform(ServiceCallback<T,U> callback) throws Exception
    {
        Class<T> clazz = getClazz();
        if (clazz == null)
        {
            throw new IllegalStateException(String.format("Class '%s' cannot be loaded.", this.clazzName));
        }
        // A class that cannot be loaded or a service that is not registered each end in
        // IllegalStateException before any service is acquired.
        ServiceReference reference = bundleContext.getServiceReference(this.clazzName);
        if (reference == null)
        {
            throw new IllegalStateException(String.format("Service '%s' is not registered.", this.clazzName));
        }
        U retVal = null;
        try
        {
            // getService marks the service as in use; the finally block releases it even when the
            // cast or the callback throws. A service object of another type makes clazz.cast throw
            // ClassCastException.
            final Object serviceObject = bundleContext.getService(reference);
            final T service = clazz.cast(serviceObject);
            retVal = callback.perform(service);
        }
        finally
        {
            bundleContext.ungetService(reference);
        }
        return retVal;
    }

    /**
     * Returns null instead of throwing, so that perform reports a single IllegalStateException;
     * the underlying cause is only logged here.
     */
    private Class<T> getClazz()
    {
        try
        {
            return (Class<T>)this.getClass().getClassLoader().loadClass(this.clazzName);
        }
        catch (ClassNotFoundException ex)
        {
            // The class or its dependencies cannot be found (i.e. an associated plugin is not installed)
            LOGGER.warn(String.format("Class '%s' cannot be loaded. Containing bundle not available.", this.clazzName));
            return null;
        }
        catch (Exception ex)
        {
            LOGGER.warn(String.format("Class '%s' cannot be loaded. Unknown cause.", this.clazzName));
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return null;
        }
    }

    public static <T> DefaultBundleServiceAccessor<T> createServiceAccessor(BundleContext bundleContext, Class<T> clazz)
    {
        return createServiceAccessor(bundleContext, clazz.getName());
    }

    public static <T> DefaultBundleServiceAccessor<T> createServiceAccessor(BundleContext bundleContext, String clazzName)
    {
        DefaultBundleServiceAccessor<T> serviceAccessor = new DefaultBundleServiceAccessor<T>(bundleContext, clazzName);
        return serviceAccessor;
    }
}
