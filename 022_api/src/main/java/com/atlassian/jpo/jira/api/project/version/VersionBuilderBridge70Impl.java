/*
 * Wraps a product VersionBuilder so that callers can set version fields through the
 * VersionBuilderBridge interface. Each setter forwards to the wrapped builder and returns this
 * wrapper, which allows chained calls. getVersionBuilder hands back the same builder, now carrying
 * every value set, for the version service. Unlike the other bridges it is not a component, and
 * VersionServiceBridge70Impl creates one instance per builder.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.project.version.VersionBuilder;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VersionBuilderBridge70Impl implements VersionBuilderBridge<VersionBuilder>
{
    /**
     * Each instance wraps exactly one builder, and the setters change it in place, so two users of
     * one wrapper would see each other's values.
     */
    private final VersionBuilder versionBuilder;

    public VersionBuilderBridge70Impl(@Nonnull final VersionBuilder versionBuilder)
    {
        this.versionBuilder = versionBuilder;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge projectId(@Nonnull final Long projectId)
    {
        versionBuilder.projectId(projectId);
        // Returning the wrapper rather than the product builder keeps chained calls on the bridge
        // type.
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge name(@Nonnull final String name)
    {
        versionBuilder.name(name);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge description(@Nullable final String description)
    {
        versionBuilder.description(description);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge startDate(@Nullable final Date startDate)
    {
        versionBuilder.startDate(startDate);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge releaseDate(@Nullable final Date releaseDate)
    {
        versionBuilder.releaseDate(releaseDate);
        return this;
    }

    @Nonnull
    @Override
    public VersionBuilderBridge scheduleAfterVersion(@Nonnull final Long scheduleAfterVersionId)
    {
        versionBuilder.scheduleAfterVersion(scheduleAfterVersionId);
        return this;
    }

    /**
     * Returns the wrapped builder itself, not a copy, so later changes made through the wrapper
     * still show in it.
     */
    @Nonnull
    @Override
    public VersionBuilder getVersionBuilder()
    {
        return versionBuilder;
    }
}
