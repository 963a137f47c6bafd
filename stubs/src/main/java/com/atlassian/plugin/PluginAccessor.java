// Stand-in for the host plug-in system's accessor of installed plug-ins.
package com.atlassian.plugin;

public interface PluginAccessor
{
    Plugin getPlugin(String key);

    boolean isPluginEnabled(String key);
}
