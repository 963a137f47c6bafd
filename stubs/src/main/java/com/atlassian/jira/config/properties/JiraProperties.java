// Stand-in for the host system properties.
package com.atlassian.jira.config.properties;

import com.atlassian.jira.InMemoryHost;

public class JiraProperties
{
    /** The in-memory host runs as a server host unless the "atlassian.vertigo.mode" property says otherwise. */
    public boolean isVertigoMode()
    {
        return Boolean.parseBoolean(InMemoryHost.get().properties.get("atlassian.vertigo.mode"));
    }
}
