// Stand-in for the SAL application properties: the base URL is the host's "jira.baseurl" property.
package com.atlassian.sal.api;

import com.atlassian.jira.InMemoryHost;

public class ApplicationProperties
{
    public String getBaseUrl()
    {
        return InMemoryHost.get().properties.get("jira.baseurl");
    }
}
