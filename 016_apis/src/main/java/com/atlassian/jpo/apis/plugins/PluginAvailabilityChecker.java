package com.atlassian.jpo.apis.plugins;

import com.atlassian.jpo.apis.Version;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;

import javax.annotation.Nullable;

/**
 * Checks whether a plugin is installed and enabled.
 */
public class PluginAvailabilityChecker {
    private final String pluginKey;
    /**
     * When null, any installed version counts as installed.
     */
    @Nullable private final Version minimumVersion;
    private final PluginAccessor pluginAccessor;

    public PluginAvailabilityChecker(String pluginKey, Version minimumVersion, PluginAccessor pluginAccessor) {
        this.pluginKey = pluginKey;
        this.minimumVersion = minimumVersion;
        this.pluginAccessor = pluginAccessor;
    }

    /**
     * Retrieve the version of the plugin
     *
     * @return The plugin's version, or null if the plugin isn't available
     */
    public String getVersion() {
        // Raw plugin version string, not normalised through Version.
        Plugin plugin = getPlugin();
        if (plugin != null) {
            return plugin.getPluginInformation().getVersion();
        } else {
            return null;
        }
    }

    /**
     * Return true if the plugin is installed
     *
     * @return true if the plugin is installed
     */
    public boolean isInstalled() {
        // Installed means present and, when a minimum is set, at least that version. Equal passes:
        // minimum 6.0 accepts "6.0.0-m1", which parses as 6.0.0.
        String versionString = getVersion();
        if (versionString != null) {
            if (minimumVersion != null) {
                Version version = new Version(versionString);
                return version.compareTo(minimumVersion) >= 0;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Return true if the plugin has been enabled
     *
     * @return true if the plugin was enabled
     */
    public boolean isEnabled() {
        return pluginAccessor.isPluginEnabled(pluginKey);
    }

    /**
     * Return true if the plugin has been installed and enabled
     *
     * @return true if the plugin was available
     */
    public boolean isAvailable() {
        // isInstalled runs first, and the plugin system is only asked about enablement when the
        // plugin is present and new enough.
        return isInstalled() && isEnabled();
    }

    private Plugin getPlugin() {
        return pluginAccessor.getPlugin(pluginKey);
    }
}
