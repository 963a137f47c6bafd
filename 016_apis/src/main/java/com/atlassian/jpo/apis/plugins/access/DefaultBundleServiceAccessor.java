package com.atlassian.jpo.apis.plugins.access;

import com.atlassian.pocketknife.api.logging.Log;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This class will give you implementations of {@link BundleServiceAccessor} using a given class
 * name as the source of the service.
 */
class DefaultBundleServiceAccessor<T> implements BundleServiceAccessor<T> {
    private static final Log LOGGER = Log.with(DefaultBundleServiceAccessor.class);

    /**
     * Only the context and class name are kept; the service is fetched and released on every
     * perform call.
     */
    private final BundleContext bundleContext;
    private final String clazzName;

    /**
     * Creates a serviceAccessor that will be able to call a bundle service in a type safe manner
     *
     * @param bundleContext the bundle context for your plugin
     * @param clazzName     the class that defines the service
     */
    public DefaultBundleServiceAccessor(final BundleContext bundleContext, final String clazzName) {
        this.bundleContext = bundleContext;
        this.clazzName = clazzName;
    }

    /**
     * Calls the callback with the service registered under the class name, releasing the service reference afterwards.
     *
     * @param callback the callback that will function on a service found by name
     * @param <U>      the result type
     * @return the result of the service call
     */
    @Override
    public <U> U perform(ServiceCallback<T, U> callback) throws Exception {
        // The class is loaded through this class's own loader, so the name must be visible to this
        // bundle.
        final Class<T> clazz = getClazz();
        if (clazz == null) {
            throw new ClassNotFoundException(String.format("Class '%s' cannot be loaded.", clazzName));
        }

        ServiceReference reference = bundleContext.getServiceReference(clazzName);
        if (reference == null) {
            throw new IllegalStateException(String.format("No service registered under '%s'.", clazzName));
        }

        U retVal = null;
        try {
            Object serviceObject = bundleContext.getService(reference);
            // Class.cast checks the service against the class loaded here; a same-named class from
            // another loader fails with ClassCastException.
            T service = clazz.cast(serviceObject);
            retVal = callback.perform(service);
        } finally {
            // Runs even if the callback throws, so every getService is balanced by an
            // ungetService.
            bundleContext.ungetService(reference);
        }
        return retVal;
    }


    /**
     * Attempts to load the class otherwise returns null
     *
     * @return a class of T or null if it cant be loaded
     */
    private Class<T> getClazz() {
        try {
            // Unchecked: T is erased, so this cast checks nothing at runtime.
            return (Class<T>) getClass().getClassLoader().loadClass(clazzName);
        } catch (ClassNotFoundException ex) {
            // A missing class is logged without a stack trace; any other failure also logs the
            // exception.
            LOGGER.warn(String.format("Class '%s' cannot be loaded. Containing bundle not available.", clazzName));
            return null;
        } catch (Exception ex) {
            LOGGER.warn(String.format("Class '%s' cannot be loaded. Unknown cause.", clazzName));
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return null;
        }
    }


    /**
     * Creates a serviceAccessor that will be able to call a bundle service in a type safe manner
     *
     * @param bundleContext the bundle context for your plugin
     * @param clazz         the class defining the service to call
     * @param <T>           the result type
     * @return a service accessor
     */
    public static <T> DefaultBundleServiceAccessor<T> createServiceAccessor(final BundleContext bundleContext, final Class<T> clazz) {
        // The fully qualified name is also the name perform uses to look up the service.
        return createServiceAccessor(bundleContext, clazz.getName());
    }


    /**
     * This will give you implementations of {@link BundleServiceAccessor} using a given class
     * name as the source of the service.
     *
     * @param bundleContext the bundle context for your plugin
     * @param clazzName     the class name defining the service to call
     * @param <T>           the result type
     * @return a service accessor
     */
    public static <T> DefaultBundleServiceAccessor<T> createServiceAccessor(final BundleContext bundleContext, final String clazzName) {
        final DefaultBundleServiceAccessor<T> serviceAccessor = new DefaultBundleServiceAccessor<T>(bundleContext, clazzName);
        return serviceAccessor;
    }

}
