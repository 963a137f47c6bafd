/*
 * Reads the Jira version from the "jira.version" application property, parses it into a Version
 * once and caches it, and lets callers test it against a minimum.
 */
package com.atlassian.jpo.jira.api;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jpo.apis.Version;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.JiraVersionAccessor")
public class JiraVersionAccessor
{
    private final ApplicationProperties properties;
    private Version version;

    @Autowired
    public JiraVersionAccessor(ApplicationProperties properties)
    {
        this.properties = properties;
    }
    
    public Version getVersion()
    {
        // The property is parsed on the first call only, so later changes to it are not seen.
        if(this.version == null)
        {
            String versionStr = this.properties.getString("jira.version");
            this.version = new Version(versionStr);
        }
        return this.version;
    }

    public boolean meetsVersionRequirements(Version minVersion)
    {
        Version jira = getVersion();
        // Equal versions pass, because compareTo returns zero for them.
        return jira != null && jira.compareTo(minVersion) >= 0;
    }
}
