/*
 * Adapts the host VersionBuilder to the VersionBuilderBridge interface. Each setter forwards its
 * argument to the builder method with the same name and returns this, so calls can be chained.
 * getVersionBuilder gives back the wrapped builder for the caller to finish. The values the
 * VersionBuilder calls return are dropped, so only changes those calls make to the wrapped
 * instance itself reach getVersionBuilder.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.project.version.VersionBuilder;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fills the host version builder of hosts from 7.0 on.
 */
public class VersionBuilderBridge70 implements VersionBuilderBridge<VersionBuilder>
{
    private final VersionBuilder versionBuilder;

    /**
     * The Nonnull annotation is not enforced here; a null builder fails only at the first setter
     * call.
     */
    public VersionBuilderBridge70(@Nonnull VersionBuilder versionBuilder)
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
        // A null description is passed to the builder unchanged.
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
    public VersionBuilder getVersionBuilder()
    {
        // Returns the same instance, so bridge calls made after this still change what the caller
        // holds.
        return versionBuilder;
    }
}
