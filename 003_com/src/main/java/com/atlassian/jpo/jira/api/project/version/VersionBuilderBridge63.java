/*
 * Wraps a JIRA VersionService.VersionBuilder so callers can fill in a version's fields through the
 * VersionBuilderBridge interface. Each setter passes its value to the wrapped builder and returns
 * this same bridge, so the calls chain and all land on one builder. getVersionBuilder then hands
 * that builder to the service code that validates it.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.project.version.VersionService;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VersionBuilderBridge63 implements VersionBuilderBridge<VersionService.VersionBuilder>
{
    /**
     * The one builder that every setter writes into; it is changed in place and never replaced.
     */
    private final VersionService.VersionBuilder versionBuilder;

    public VersionBuilderBridge63(@Nonnull VersionService.VersionBuilder versionBuilder)
    {
        this.versionBuilder = versionBuilder;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge projectId(@Nonnull Long projectId)
    {
        versionBuilder.projectId(projectId);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge name(@Nonnull String name)
    {
        versionBuilder.name(name);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge description(@Nullable String description)
    {
        versionBuilder.description(description);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge startDate(@Nullable Date startDate)
    {
        versionBuilder.startDate(startDate);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge releaseDate(@Nullable Date releaseDate)
    {
        versionBuilder.releaseDate(releaseDate);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge scheduleAfterVersion(@Nonnull Long scheduleAfterVersion)
    {
        versionBuilder.scheduleAfterVersion(scheduleAfterVersion);
        return this;
    }

    @Nonnull
    @Override
    public VersionService.VersionBuilder getVersionBuilder()
    {
        // Returns the live builder rather than a snapshot, so later setter calls on this bridge
        // still change what the caller holds.
        return versionBuilder;
    }
}
