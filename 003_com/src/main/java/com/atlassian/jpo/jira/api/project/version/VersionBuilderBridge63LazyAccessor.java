package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.project.version.VersionService;

import javax.annotation.Nonnull;

/**
 * Gives access to the JIRA version builder held by a {@link VersionBuilderBridge}
 */
class VersionBuilderBridge63LazyAccessor {

    /**
     * Method will return a JIRA {@link VersionService.VersionBuilder} so long as the {@link VersionBuilderBridge} is associated with the correct bridge
     *
     * @param versionBuilderBridge the bridge holding the builder we want to access
     * @return The JIRA version builder
     * @throws java.lang.ClassCastException If the version builder bridge is associated with the wrong JIRA Bridge
     */
    VersionService.VersionBuilder toVersionBuilder(@Nonnull final VersionBuilderBridge versionBuilderBridge) {
        //noinspection unchecked,CastToConcreteClass
        return (VersionService.VersionBuilder) versionBuilderBridge.getVersionBuilder();
    }
}
