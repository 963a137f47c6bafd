// Stand-in for the host plug-in system's plug-in information: holds a plug-in's version.
package com.atlassian.plugin;

public class PluginInformation
{
    private String version;

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
