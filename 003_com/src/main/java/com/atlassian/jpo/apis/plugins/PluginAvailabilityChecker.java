package com.atlassian.jpo.apis.plugins;

import com.atlassian.jpo.apis.Version;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.google.common.base.Optional;

import javax.annotation.Nullable;

/**
 * Checks plugin availability. A plugin is available when its plugin descriptor exists, it has a specified minimum
 * version and it is enabled.
 */
public class PluginAvailabilityChecker
{
    private final String pluginKey;
    private final Optional<Version> minimumVersion;
    private final PluginAccessor pluginAccessor;

    /**
     * An absent minimumVersion means any installed version meets the minimum.
     */
    public PluginAvailabilityChecker(String pluginKey, Optional<Version> minimumVersion, PluginAccessor pluginAccessor)
    {
        this.pluginKey = pluginKey;
        this.minimumVersion = minimumVersion;
        this.pluginAccessor = pluginAccessor;
    }

    //Returns the plugin's version, null if the plugin is not installed.
    public String getVersion()
    {
        Plugin plugin = getPlugin();
        if (plugin != null)
        {
            // This raw string, suffixes included, is what callers get back; only comparisons use
            // the normalised Version.
            return plugin.getPluginInformation().getVersion();
        }
        return null;
    }

    // Returns true if the plugin is installed.
    public boolean isInstalled()
    {
       String versionString = getVersion();
       return versionString != null;
    }

    // Returns true if the plugin exists with the minimum version number (or one greater) given to this checker.
    public boolean hasMinimumVersion()
    {
        String versionString = getVersion();
        if (versionString != null)
        {
            return isMinimumVersion(versionString);
        }

        return false;
    }

    // Returns true if the plugin is enabled.
    public boolean isEnabled()
    {
        return pluginAccessor.isPluginEnabled(pluginKey);
    }

    //Returns true if the plugin is available.
    public boolean isAvailable()
    {
        // Needs the plugin installed, at or above the minimum, and enabled.
        return hasMinimumVersion() && isEnabled();
    }

    //Returns the version string if the plugin is available and is at the right version, null otherwise.
    @Nullable
    public String getVersionIfAvailable()
    {
        // Reads the version once and checks that same string, so the value returned is the one
        // that passed, unlike isAvailable followed by getVersion.
        String versionString = getVersion();

        if (versionString != null && isMinimumVersion(versionString) && isEnabled())
        {
            return versionString;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns true if the specified versionString is equal to minimumVersion or after it.
     * @param versionString the candidate string to compare.
     * @return true if the plugin has the right minimum version.
     */
    private boolean isMinimumVersion(String versionString)
    {
        if (minimumVersion.isPresent())
        {
            // Parsing drops suffixes, so "2.1.0-beta" compares equal to a minimum of 2.1.0 and
            // passes.
            return new Version(versionString).compareTo(minimumVersion.get()) >= 0;
        }

        return true;
    }

    private Plugin getPlugin()
    {
        return pluginAccessor.getPlugin(pluginKey);
    }
}
