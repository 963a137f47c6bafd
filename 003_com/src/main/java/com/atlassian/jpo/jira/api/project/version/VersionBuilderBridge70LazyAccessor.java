package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.project.version.VersionBuilder;

import javax.annotation.Nonnull;

/**
 * Unwraps the host version builder from a bridge made by the 7.0 version service bridge.
 */
class VersionBuilderBridge70LazyAccessor
{
    VersionBuilder toVersionBuilder(@Nonnull final VersionBuilderBridge versionBuilderBridge)
    {
        return (VersionBuilder) versionBuilderBridge.getVersionBuilder();
    }
}
