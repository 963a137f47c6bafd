/*
 * Version-neutral contract for setting or clearing a Jira version's archived flag.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.project.version.Version;

public interface VersionManagerBridge {
    void archiveVersion(Version version, boolean isArchived);
}
