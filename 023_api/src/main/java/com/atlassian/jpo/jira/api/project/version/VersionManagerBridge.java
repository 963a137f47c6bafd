/*
 * Contract for changing a Jira Version directly: setting its archived flag, and placing it after
 * another version by id.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.project.version.Version;

public interface VersionManagerBridge {
    void archiveVersion(final Version version, final boolean archivedFlag);

    void moveVersionAfter(final Version version, final long afterVersionId);
}
