/*
 * Fluent setters fill a host version builder of type TVersionBuilder, each returning a bridge for
 * chaining, and getVersionBuilder hands back the filled builder. Project id, name and
 * schedule-after id must be non-null; description and dates may be null.
 */
package com.atlassian.jpo.jira.api.project.version;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Fills a host version builder; the builder type differs between host versions.
 */
public interface VersionBuilderBridge<TVersionBuilder>
{
    @Nonnull
    VersionBuilderBridge projectId(@Nonnull Long projectId);

    @Nonnull
    VersionBuilderBridge name(@Nonnull String name);

    @Nonnull
    VersionBuilderBridge description(@Nullable String description);

    @Nonnull
    VersionBuilderBridge startDate(@Nullable Date startDate);

    @Nonnull
    VersionBuilderBridge releaseDate(@Nullable Date releaseDate);

    @Nonnull
    VersionBuilderBridge scheduleAfterVersion(@Nonnull Long scheduleAfterVersion);

    @Nonnull
    TVersionBuilder getVersionBuilder();
}
