// Stand-in for the host plug-in system: the installed plug-ins with their versions and enabled state, and the OSGi
// bundle context through which their services (by interface name) and Spring beans (by bean name) are served.
package com.atlassian.plugin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.springframework.context.support.StaticApplicationContext;

public class InMemoryPluginAccessor implements PluginAccessor
{
    private static final String APPLICATION_CONTEXT_CLASS = "org.springframework.context.ApplicationContext";

    private final Map<String, InstalledPlugin> plugins = new LinkedHashMap<String, InstalledPlugin>();
    private final Map<String, Reference> services = new LinkedHashMap<String, Reference>();
    private final BundleContext bundleContext = proxy(BundleContext.class, new InvocationHandler()
    {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
        {
            switch (method.getName())
            {
                case "getServiceReference":
                    return services.get(args[0] instanceof Class ? ((Class<?>) args[0]).getName() : (String) args[0]);
                case "getService":
                    return args[0] == null ? null : ((Reference) args[0]).service;
                case "ungetService":
                    return args[0] != null;
                case "getBundles":
                    Bundle[] bundles = new Bundle[plugins.size()];
                    int i = 0;
                    for (InstalledPlugin plugin : plugins.values())
                    {
                        bundles[i++] = plugin.bundle;
                    }
                    return bundles;
                default:
                    return unsupported(method, proxy, args);
            }
        }
    });

    /**
     * Installs (enabled) or upgrades a plug-in to the given version.
     */
    public void install(String key, String version)
    {
        InstalledPlugin plugin = plugins.get(key);
        if (plugin == null)
        {
            plugin = new InstalledPlugin(key);
            plugins.put(key, plugin);
        }
        plugin.information.setVersion(version);
    }

    /**
     * Registers an OSGi service under the name of the interface (or class) it provides.
     */
    public void registerService(String className, Object service)
    {
        services.put(className, new Reference(service, new String[] {className}));
    }

    /**
     * Adds a bean to the Spring context that the installed plug-in with this key exports as a service.
     */
    public void registerBean(String pluginKey, String beanName, Object bean)
    {
        plugins.get(pluginKey).context.getBeanFactory().registerSingleton(beanName, bean);
    }

    public BundleContext getBundleContext()
    {
        return bundleContext;
    }

    @Override
    public Plugin getPlugin(String key)
    {
        return plugins.get(key);
    }

    @Override
    public boolean isPluginEnabled(String key)
    {
        // Every installed plug-in counts as enabled; the real accessor answers false for one that
        // is installed but disabled.
        return plugins.containsKey(key);
    }

    private static Object unsupported(Method method, Object proxy, Object[] args)
    {
        switch (method.getName())
        {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "in-memory " + method.getDeclaringClass().getSimpleName();
            default:
                // Any other method throws here, where a real OSGi bundle context or bundle carries
                // it out.
                throw new UnsupportedOperationException(method.getName());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler)
    {
        return (T) Proxy.newProxyInstance(InMemoryPluginAccessor.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static class InstalledPlugin implements Plugin
    {
        private final String key;
        private final PluginInformation information = new PluginInformation();
        private final StaticApplicationContext context = new StaticApplicationContext();
        private final Bundle bundle;

        InstalledPlugin(String key)
        {
            this.key = key;
            context.refresh();
            final Dictionary<String, String> headers = new Hashtable<String, String>(Collections.singletonMap("Atlassian-Plugin-Key", key));
            final ServiceReference[] registered = {new Reference(context, new String[] {APPLICATION_CONTEXT_CLASS})};
            this.bundle = proxy(Bundle.class, new InvocationHandler()
            {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    switch (method.getName())
                    {
                        case "getHeaders":
                            return headers;
                        case "getRegisteredServices":
                            return registered;
                        default:
                            return unsupported(method, proxy, args);
                    }
                }
            });
        }

        @Override
        public String getKey()
        {
            return key;
        }

        @Override
        public PluginInformation getPluginInformation()
        {
            return information;
        }
    }

    private static class Reference implements ServiceReference
    {
        private final Object service;
        private final String[] objectClass;

        Reference(Object service, String[] objectClass)
        {
            this.service = service;
            this.objectClass = objectClass;
        }

        @Override
        public Object getProperty(String key)
        {
            // Only objectClass is set; an OSGi service reference also carries properties such as
            // service.id.
            return "objectClass".equals(key) ? objectClass.clone() : null;
        }

        @Override
        public String[] getPropertyKeys()
        {
            return new String[] {"objectClass"};
        }

        @Override
        public Bundle getBundle()
        {
            // Null here for every reference, where OSGi gives null only once the service has been
            // unregistered.
            return null;
        }

        @Override
        public Bundle[] getUsingBundles()
        {
            return null;
        }

        @Override
        public boolean isAssignableTo(Bundle bundle, String className)
        {
            // Always true; OSGi checks that the bundle and the registering bundle see the same
            // class for the name.
            return true;
        }

        @Override
        public int compareTo(Object other)
        {
            // All references compare equal, so the ranking and service id by which OSGi orders
            // references play no part.
            return 0;
        }
    }
}
