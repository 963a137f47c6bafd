/*
 * Reads the installed version of the plugin registered under a fixed key through the plugin
 * accessor and wraps it in a Version. If that plugin is absent, the caller gets an exception
 * instead of a null or default version.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.ApiVersionAccessor;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionNotAvailableException;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version accessor
 */
@Component
public class AgileVersionAccessor implements ApiVersionAccessor {

    private final PluginAccessor pluginAccessor;

    @Autowired
    public AgileVersionAccessor(PluginAccessor pluginAccessor) {
        this.pluginAccessor = pluginAccessor;
    }


    public Version getVersion() throws VersionNotAvailableException {
        // getPlugin gives null when no plugin with this key is installed. That case becomes
        // VersionNotAvailableException carrying the key.
        Plugin agilePlugin = pluginAccessor.getPlugin("com.pyxis.greenhopper.jira");
        if (agilePlugin == null) {
            throw new VersionNotAvailableException("com.pyxis.greenhopper.jira");
        }
        final String versionString = agilePlugin.getPluginInformation().getVersion();
        return new Version(versionString);
    }
}
