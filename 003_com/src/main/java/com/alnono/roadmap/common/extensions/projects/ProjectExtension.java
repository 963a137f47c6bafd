package com.alnono.roadmap.common.extensions.projects;

import java.util.Set;

/**
 * An extension to list the host projects the current user may use.
 */
public interface ProjectExtension {

    /**
     * The projects with the given access whose key or name contains the query (all for null),
     * without the excluded ones, at most maxResults of them (all for null).
     */
    ListProjectResult listProjects(ProjectAccess projectAccess, String queryString, Integer maxResults,
            Set<Long> excludedIds, boolean loadRequiredFields);

    /**
     * The given project if the user has the access to it, else empty.
     */
    ListProjectResult getDefaultedProject(ProjectAccess projectAccess, Long projectId, boolean loadRequiredFields);
}
