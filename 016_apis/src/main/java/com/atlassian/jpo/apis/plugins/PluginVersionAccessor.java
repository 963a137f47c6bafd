package com.atlassian.jpo.apis.plugins;

import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionNotAvailableException;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;

/**
 * Utility class for retrieving the version of a plugin.
 */
public class PluginVersionAccessor {
    private final String pluginKey;
    private final PluginAccessor pluginAccessor;

    /**
     * Instantiate the accessor.
     *
     * @param pluginKey the key of the plugin to access the version for
     * @param pluginAccessor an instance of {@link PluginAccessor} for retrieving plugin information from the plugin system
     */
    public PluginVersionAccessor(String pluginKey, PluginAccessor pluginAccessor) {
        this.pluginKey = pluginKey;
        this.pluginAccessor = pluginAccessor;
    }

    /**
     * Retrieves the version of the plugin.
     *
     * @return the version of the plugin
     * @throws VersionNotAvailableException thrown if the plugin isn't installed or enabled
     */
    public Version getVersion() throws VersionNotAvailableException {
        // A missing plugin and a disabled plugin both raise the same exception, with the plugin
        // key as its message, so callers cannot tell them apart.
        Plugin agilePlugin = pluginAccessor.getPlugin(pluginKey);
        if (agilePlugin == null) {
            throw new VersionNotAvailableException(pluginKey);
        }

        // Checked before parsing, so a disabled plugin's version string is never read.
        boolean enabled = pluginAccessor.isPluginEnabled(pluginKey);
        if (!enabled) {
            throw new VersionNotAvailableException(pluginKey);
        }

        // Normalised through Version, e.g. "7.1.0-DAILY" becomes 7.1.0.
        final String versionString = agilePlugin.getPluginInformation().getVersion();
        return new Version(versionString);
    }
}
