/*
 * Forwards version archiving and reordering to JIRA's VersionManager for hosts below 7.0, the
 * upper bound given by SupportedVersions. Each method is a single call that passes its arguments
 * on unchanged. The Spring component name keeps this bean apart from the 7.0 variant, which
 * implements the same interface.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * JIRA 6.3 compatible version of the VersionManagerBridge that thunks through to JIRA's API.
 */
@Component( value = "com.atlassian.jpo.jira.api.project.version.VersionManagerBridge63")
@SupportedVersions ( maxExclusive = "7.0")
public class VersionManagerBridge63 implements VersionManagerBridge
{
    private final VersionManager versionManager;

    @Autowired
    public VersionManagerBridge63( final VersionManager versionManager)
    {
        this.versionManager = versionManager;
    }

    @Override
    public void archiveVersion(@Nonnull Version version, boolean isArchived)
    {
        // The isArchived flag is passed straight through, so the same call sets the archived state
        // either way.
        this.versionManager.archiveVersion(version, isArchived);
    }

    @Override
    public void moveVersionAfter(Version version, long afterVersionId)
    {
        // afterVersionId is a primitive long, so a caller cannot pass null here.
        this.versionManager.moveVersionAfter(version, afterVersionId);
    }
}
