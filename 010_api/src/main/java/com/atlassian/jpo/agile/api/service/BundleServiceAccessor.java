/*
 * Runs a caller-supplied callback against an OSGi service that is looked up by class name. perform
 * loads the class with this class's own loader and takes the context of the bundle that defines
 * it. It then fetches the reference registered under the same name and passes the cast service to
 * the callback. The service is released in a finally block, so a service obtained here is handed
 * back whether the callback returns or throws.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.pocketknife.api.logging.Log;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * A bundle service accessor
 */
public class BundleServiceAccessor<T> {

    private static final Log LOGGER = Log.with(BundleServiceAccessor.class);

    /**
     * Fully qualified name, used both to load the class and as the name the service is registered
     * under.
     */
    private final String clazzName;

    public BundleServiceAccessor(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * Perform a service callback
     *
     * @param callback the callback
     */
    public <U> U perform(ServiceCallback<T, U> callback) throws Exception {
        // Load failures are logged inside getClazz and come back as null, which is rethrown here
        // as ClassNotFoundException.
        final Class<T> clazz = getClazz();
        if (clazz == null) {
            throw new ClassNotFoundException("Class '" + clazzName + "' cannot be loaded.");
        }
        final BundleContext context = getBundleContext(clazz);
        final ServiceReference reference = context.getServiceReference(clazzName);
        if (reference == null) {
            throw new IllegalStateException("Service '" + clazzName + "' is not available.");
        }
        // cast throws ClassCastException if the object the framework returns is not an instance of
        // the class loaded above.
        final T service = clazz.cast(context.getService(reference));
        try {
            return callback.perform(service);
        } finally {
            context.ungetService(reference);
        }
    }

    private Class<T> getClazz() {
        try {
            // Loads through this class's own loader, so the named class must be visible to this
            // bundle.
            return (Class<T>) getClass().getClassLoader().loadClass(clazzName);
        } catch (ClassNotFoundException ex) {
            LOGGER.warn("Class '" + clazzName + "' cannot be loaded. Containing bundle not available.");

        } catch (Exception ex) {
            LOGGER.warn("Class '" + clazzName + "' cannot be loaded. Unknown cause.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
        }
        return null;
    }

    private BundleContext getBundleContext(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            final Bundle containingBundle = FrameworkUtil.getBundle(clazz);
            return containingBundle.getBundleContext();
        } catch (Exception ex) {
            LOGGER.warn("Bundle context for '" + clazzName + "' cannot be loaded.");
            LOGGER.exception(ex, Log.LogLevel.WARN);
            return null;
        }
    }

}
