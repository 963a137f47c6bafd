// Stand-in for the host plug-in system's installed plug-in.
package com.atlassian.plugin;

public interface Plugin
{
    String getKey();

    PluginInformation getPluginInformation();
}
