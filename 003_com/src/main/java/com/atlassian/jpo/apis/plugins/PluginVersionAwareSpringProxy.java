package com.atlassian.jpo.apis.plugins;

import com.atlassian.jpo.apis.BridgeManager;
import com.atlassian.jpo.apis.FeatureAccessor;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.apis.Version;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Utility that provides versioning APIs for plugins.
 * <p/>
 * Extend this class and provide a list of Spring beans. These beans represent different versioned implementations of a
 * service. The proxy implementation will call get() to return the correct bridge for the current API version.
 */
public abstract class PluginVersionAwareSpringProxy<TSpringInterface> implements PluginVersionProxy<TSpringInterface>
{
    private final static Log LOGGER = Log.with(PluginVersionAwareSpringProxy.class);
    private final BridgeManager<TSpringInterface> bridgeManager;
    private final PluginAvailabilityChecker pluginAvailabilityChecker;

    /**
     * The bridge interface, used when reporting that no bridge is available.
     */
    private final Class<TSpringInterface> clazz;

    protected PluginVersionAwareSpringProxy(String pluginKey, Optional<Version> minimumVersion, PluginAccessor pluginAccessor, List<TSpringInterface> beans, Class<TSpringInterface> clazz)
    {
        this(pluginKey, minimumVersion, pluginAccessor, beans, clazz, Optional.<FeatureAccessor>absent());
    }

    protected PluginVersionAwareSpringProxy(String pluginKey, Optional<Version> minimumVersion, PluginAccessor pluginAccessor, List<TSpringInterface> beans, Class<TSpringInterface> clazz, Optional<FeatureAccessor> darkFeatureAccessor)
    {
        // Bridge validation happens here, so a badly annotated bean list makes this constructor
        // throw InvalidBridgeException.
        this.bridgeManager = new BridgeManager<TSpringInterface>(beans, darkFeatureAccessor);
        this.pluginAvailabilityChecker = new PluginAvailabilityChecker(pluginKey, minimumVersion, pluginAccessor);
        this.clazz = clazz;
    }

    /**
     * Returns the interface for calling a plugin.
     *
     * @return The interface for calling a plugin.
     */
    @Override
    public TSpringInterface get() throws PluginNotAvailableException
    {
        // Null covers not installed, below the minimum, or disabled; all three surface as
        // PluginNotAvailableException.
        String pluginVersionString = pluginAvailabilityChecker.getVersionIfAvailable();
        if (pluginVersionString == null)
        {
            throw new PluginNotAvailableException();
        }

        // The plugin version is looked up and the bridge chosen on every call, so enabling,
        // disabling or upgrading the plugin is reflected without rebuilding the proxy.
        Version pluginVersion = new Version(pluginVersionString);
        Optional<TSpringInterface> supportedBridge = bridgeManager.getSupportedBridge(pluginVersion);
        if (supportedBridge.isPresent())
        {
            TSpringInterface bridge = supportedBridge.get();
            LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.", bridge.getClass(), pluginVersion.toString()));
            return bridge;
        }
        else
        {
            // Logged at warn before throwing so the missing bridge shows in the logs even if the
            // caller catches the exception.
            LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.", clazz.toString(), pluginVersion.toString()));
            throw new NoBridgeAvailableException(pluginVersion, clazz);
        }
    }
}
