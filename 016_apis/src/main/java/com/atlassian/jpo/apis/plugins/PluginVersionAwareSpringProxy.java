/*
 * Chooses the bridge to use at call time from the installed version of a plugin. The constructor
 * builds a BridgeManager, which validates the beans at once, and a PluginAvailabilityChecker. Each
 * get() call asks the checker for the plugin's current version string, parses it into a Version
 * and lets the BridgeManager select the bridge. Nothing is cached, so a change in the installed
 * version changes the result of the next call.
 */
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
 * A proxy that manages an underlying bridge based on the plugin's version.
 */
public abstract class PluginVersionAwareSpringProxy<TSpringInterface> implements PluginVersionProxy<TSpringInterface>
{
    private static final Log LOGGER = Log.with(PluginVersionAwareSpringProxy.class);

    private final BridgeManager<TSpringInterface> bridgeManager;
    private final PluginAvailabilityChecker pluginAvailabilityChecker;
    /**
     * Used only to name the interface in the warning log and in NoBridgeAvailableException.
     */
    private final Class<TSpringInterface> clazz;

    @SuppressWarnings("UnusedDeclaration")
    protected PluginVersionAwareSpringProxy(String pluginKey, Optional<Version> minimumVersion, PluginAccessor pluginAccessor,
            List<TSpringInterface> beans, Class<TSpringInterface> clazz)
    {
        // With no accessor, any bean annotated with RequiredFeatures makes construction fail.
        this(pluginKey, minimumVersion, pluginAccessor, beans, clazz, Optional.<FeatureAccessor>absent());
    }

    protected PluginVersionAwareSpringProxy(String pluginKey, Optional<Version> minimumVersion, PluginAccessor pluginAccessor,
                                                List<TSpringInterface> beans, Class<TSpringInterface> clazz, Optional<FeatureAccessor> featureAccessor)
    {
        this.bridgeManager = new BridgeManager<TSpringInterface>(beans, featureAccessor);
        this.pluginAvailabilityChecker = new PluginAvailabilityChecker(pluginKey, minimumVersion, pluginAccessor);
        this.clazz = clazz;
    }

    @Override
    public TSpringInterface get() throws PluginNotAvailableException
    {
        // A null result is taken to mean that the plugin is not available.
        final String pluginVersionString = pluginAvailabilityChecker.getVersionIfAvailable();
        if (pluginVersionString == null)
        {
            throw new PluginNotAvailableException();
        }
        final Version pluginVersion = new Version(pluginVersionString);
        final Optional<TSpringInterface> supportedBridge = bridgeManager.getSupportedBridge(pluginVersion);
        if (supportedBridge.isPresent())
        {
            final TSpringInterface bridge = supportedBridge.get();
            LOGGER.debug(String.format("Bridge implementation %s chosen for API version %s.",
                    bridge.getClass(), pluginVersion.toString()));
            return bridge;
        }
        else
        {
            LOGGER.warn(String.format("No bridge implementation for %s available for API version %s.",
                    clazz.toString(), pluginVersion.toString()));
            // Thrown when the plugin is present but no bean's annotations accept its version or
            // its feature conditions fail.
            throw new NoBridgeAvailableException(pluginVersion, clazz);
        }
    }
}
