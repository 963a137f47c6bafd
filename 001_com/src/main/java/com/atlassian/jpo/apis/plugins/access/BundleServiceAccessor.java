package com.atlassian.jpo.apis.plugins.access;

import com.atlassian.pocketknife.api.logging.Log;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This class allows to access service beans in another bundle which are found by a class name.
 * <p/>
 * The service reference is released as soon as the callback has been performed.
 *
 * @param <T>
 */
public class BundleServiceAccessor<T>
{
    private static final Log LOGGER = Log.with(BundleServiceAccessor.class);
    private final BundleContext bundleContext;
    private final String clazzName;

    public BundleServiceAccessor(BundleContext bundleContext, String clazzName)
    {
        this.bundleContext = bundleContext;
        this.clazzName = clazzName;
    }

    /**
     * Gets the service, uses it for the duration of the callback and releases it afterwards.
     *
     * @param callback
     * @param <U>
     * @return The value of the callback
     * @throws Exception
     */
    public <U> U perform(ServiceCallback<T, U> callback) throws Exception
    {
        // The class is loaded by name through this class's own loader, so the type must be visible
        // to this bundle. A failure is logged and yields null.
        Class<T> clazz = getClazz();
        if (clazz == null)
        {
            throw new ClassNotFoundException("Class '" + clazzName + "' cannot be loaded.");
        }
        ServiceReference reference = bundleContext.getServiceReference(clazzName);
        if (reference == null)
        {
            throw new IllegalStateException("Service '" + clazzName + "' is not registered.");
        }
        U retVal = null;
        try
        {
            // Getting the service raises its use count. The finally block below releases it even
            // when the callback throws.
            Object serviceObject = bundleContext.getService(reference);
            // The cast checks at runtime that the service really is of the named class.
            T service = clazz.cast(serviceObject);
            retVal = callback.perform(service);
        }
        finally
        {
            bundleContext.ungetService(reference);
        }
        return retVal;
    }


    /**
     * Get the Class object of the class name injected
     * @return The Class object or null
     */
    @SuppressWarnings("unchecked")
    private Class<T> getClazz()
    {
        // Load failures never propagate from here. They are logged and the method returns null.
        Class<T> clazz;
        try
        {
            clazz = (Class<T>) getClass().getClassLoader().loadClass(clazzName);
        }
        catch (ClassNotFoundException ex)
        {
            LOGGER.warn("Class '" + clazzName + "' cannot be loaded. Containing bundle not available.");
            clazz = null;
        }
        catch (Exception ex)
        {
            LOGGER.warn("Class '" + clazzName + "' cannot be loaded. Unknown cause.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
            clazz = null;
        }
        return clazz;
    }

}
