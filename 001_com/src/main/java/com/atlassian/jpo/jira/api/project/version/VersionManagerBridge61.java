/*
 * Archives or unarchives a Jira version on releases below 7.0 by passing both arguments straight
 * to VersionManager.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.VersionManagerBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class VersionManagerBridge61 implements VersionManagerBridge {
    private final VersionManager versionManager;

    @Autowired
    public VersionManagerBridge61(VersionManager versionManager) {
        this.versionManager = versionManager;
    }

    @Override
    public void archiveVersion(@Nonnull Version version, boolean isArchived) {
        // The flag is passed as given, so false reverses an earlier archive; the version must not
        // be null, as the annotation declares.
        versionManager.archiveVersion(version, isArchived);
    }
}
