/*
 * Archives or unarchives a Jira version on releases 7.0 and later by passing both arguments
 * straight to VersionManager.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.VersionManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class VersionManagerBridge70 implements VersionManagerBridge {
    private final VersionManager versionManager;

    @Autowired
    public VersionManagerBridge70(VersionManager versionManager) {
        this.versionManager = versionManager;
    }

    @Override
    public void archiveVersion(@Nonnull Version version, boolean isArchived) {
        // The flag is passed as given, so false reverses an earlier archive; the version must not
        // be null, as the annotation declares.
        versionManager.archiveVersion(version, isArchived);
    }
}
