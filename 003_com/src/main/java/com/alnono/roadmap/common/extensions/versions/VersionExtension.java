package com.alnono.roadmap.common.extensions.versions;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * An extension to find and create the versions of host projects.
 */
public interface VersionExtension {

    /**
     * The project's versions whose name contains the search string (all for null), without the
     * excluded ones, at most maxResults of them (all for null).
     */
    ListVersionResult findVersions(Long projectId, String searchString, Set<Long> excludedVersions,
            Integer maxResults);

    /**
     * Returns the id of the new version.
     */
    Long createVersion(@Nonnull CreateVersionRequest request) throws Exception;

    /**
     * Null when there is no such version.
     */
    Long getProjectIdForVersion(Long version);
}
