// Stand-in for the host build information.
package com.atlassian.jira.util;

import com.atlassian.jira.InMemoryHost;

public class BuildUtilsInfo
{
    /** The host build version, the one setting {@link InMemoryHost#buildVersion}. */
    public String getVersion()
    {
        return InMemoryHost.get().buildVersion;
    }
}
