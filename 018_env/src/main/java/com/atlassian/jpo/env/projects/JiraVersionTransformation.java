package com.atlassian.jpo.env.projects;

import com.atlassian.jira.project.version.Version;
import com.google.common.base.Function;

/**
 * Transforms a JIRA Version object into a plugin JiraVersion.
 */
class JiraVersionTransformation implements Function<Version, JiraVersion>
{
    /**
     * Builds a new DefaultJiraVersion on each call.
     */
    @Override
    public JiraVersion apply(Version version)
    {
        return new DefaultJiraVersion(version);
    }
}
