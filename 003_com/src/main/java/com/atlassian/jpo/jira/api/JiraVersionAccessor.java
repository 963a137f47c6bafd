package com.atlassian.jpo.jira.api;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jpo.apis.Version;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Used to retrieve current underlying JIRA API version.
 */
@Component("com.atlassian.jpo.jira.api.JiraVersionAccessor")
public class JiraVersionAccessor
{
    private Version version;
    private final BuildUtilsInfo buildUtilsInfo;

    @Autowired
    public JiraVersionAccessor(final BuildUtilsInfo buildUtilsInfo)
    {
        this.buildUtilsInfo = buildUtilsInfo;
    }

    /**
     * Gets the version of the JIRA platform the plugin is running on.
     *
     * @return Version the version.
     */
    public Version getVersion()
    {
        // Parsed on first use and kept for the lifetime of this component. Later calls return the
        // same Version instance without reading the build info again.
        if (this.version == null)
        {
            final String versionString = buildUtilsInfo.getVersion();
            this.version = new Version(versionString);
        }
        return this.version;
    }

    /**
     * Determines whether the current JIRA platform version meets at least the specified version.
     *
     * @param otherVersion the version to compare against
     * @return <code>true</code> if the current platform version is greater than or equal to otherVersion
     */
    public boolean meetsVersionRequirements(com.atlassian.jpo.apis.Version otherVersion)
    {
        final com.atlassian.jpo.apis.Version jira = getVersion();

        // An equal version meets the requirement. A compareTo result of 0 returns true, and only a
        // strictly older platform version returns false.
        return jira != null && jira.compareTo(otherVersion) >= 0;
    }
}
