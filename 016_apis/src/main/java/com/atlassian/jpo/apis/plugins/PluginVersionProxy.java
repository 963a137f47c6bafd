package com.atlassian.jpo.apis.plugins;

/**
 * Hands out the bridge that fits the installed version of a plugin.
 */
public interface PluginVersionProxy<TSpringInterface> {
    TSpringInterface get() throws PluginNotAvailableException;
}
