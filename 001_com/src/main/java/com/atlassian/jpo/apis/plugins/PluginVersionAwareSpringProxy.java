/*
 * Picks, on each call, the bridge bean that supports the current API version of one plugin. The
 * constructor wraps the beans in a BridgeManager and builds a PluginVersionAccessor for the plugin
 * key. get() first asks the accessor for the version and then asks the manager for a matching
 * bridge. Nothing is cached, so every get() repeats both lookups.
 */
package com.atlassian.jpo.apis.plugins;

import com.atlassian.jpo.apis.BridgeManager;
import com.atlassian.jpo.apis.NoBridgeAvailableException;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionNotAvailableException;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Proxy that picks, from the given bridge beans, the implementation supporting the API version of the plugin
 * identified by the plugin key.
 *
 * @see PluginVersionProxy
 */
public abstract class PluginVersionAwareSpringProxy<TSpringInterface> implements PluginVersionProxy<TSpringInterface>
{
    private static final Log LOGGER = Log.with(PluginVersionAwareSpringProxy.class);
    /**
     * Built from the bean list passed to the constructor; it decides which bean supports a given
     * version.
     */
    private final BridgeManager<TSpringInterface> bridgeManager;
    private final PluginVersionAccessor versionAccessor;
    /**
     * Used only to name the bridge interface in the warning and in NoBridgeAvailableException.
     */
    private final Class<TSpringInterface> clazz;

    protected PluginVersionAwareSpringProxy(String pluginKey, PluginAccessor pluginAccessor, List<TSpringInterface> beans, Class<TSpringInterface> clazz)
    {
        this.bridgeManager = new BridgeManager<>(beans);
        this.versionAccessor = new PluginVersionAccessor(pluginKey, pluginAccessor);
        this.clazz = clazz;
    }

    @Override
    public TSpringInterface get() throws PluginNotAvailableException
    {
        try
        {
            // If no version can be read, the resulting VersionNotAvailableException is caught
            // below and turned into PluginNotAvailableException.
            final Version version = versionAccessor.getVersion();
            final Optional<TSpringInterface> supportedBridge = bridgeManager.getSupportedBridge(version);
            if (!supportedBridge.isPresent())
            {
                // The warning names both the interface and the version, so a missing combination
                // can be seen in the log.
                LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.", clazz.toString(), version.toString()));
                throw new NoBridgeAvailableException(version, clazz);
            }
            else
            {
                final TSpringInterface bridge = supportedBridge.get();
                LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.", bridge.getClass(), version.toString()));
                return bridge;
            }
        }
        catch (VersionNotAvailableException e)
        {
            // The original exception is kept as the cause.
            throw new PluginNotAvailableException(e);
        }
    }

}
