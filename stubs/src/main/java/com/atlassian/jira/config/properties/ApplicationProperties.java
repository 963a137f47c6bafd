// Stand-in for the host application properties, over the in-memory host properties.
package com.atlassian.jira.config.properties;

import com.atlassian.jira.InMemoryHost;

public class ApplicationProperties
{
    public String getString(final String key)
    {
        if ("jira.version".equals(key))
        {
            return InMemoryHost.get().buildVersion;
        }
        return InMemoryHost.get().properties.get(key);
    }

    /** The in-memory host ships no separate defaults: its one property table is also its defaults. */
    public String getDefaultString(final String key)
    {
        return InMemoryHost.get().properties.get(key);
    }

    public boolean getOption(final String key)
    {
        return Boolean.parseBoolean(InMemoryHost.get().properties.get(key));
    }
}
