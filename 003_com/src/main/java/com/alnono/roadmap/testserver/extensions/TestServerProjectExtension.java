/*
 * Reports that no projects exist: search and single-project lookup both return the shared empty
 * result, whatever their arguments.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.projects.ListProjectResult;
import com.alnono.roadmap.common.extensions.projects.ProjectAccess;
import com.alnono.roadmap.common.extensions.projects.ProjectExtension;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class TestServerProjectExtension implements ProjectExtension {

    /**
     * Query, limit, exclusions and required-field flag are never read, so null maxResults or
     * excludedIds cause no error.
     */
    @Override
    public ListProjectResult listProjects (ProjectAccess projectAccess,
                                           String queryString,
                                           Integer maxResults,
                                           Set<Long> excludedIds,
                                           boolean loadRequiredFields) {
        return ListProjectResult.EMPTY; // nothing to show here
    }

    @Override
    public ListProjectResult getDefaultedProject (ProjectAccess projectAccess, Long projectId, boolean loadRequiredFields) {
        return ListProjectResult.EMPTY; // nothing to show here
    }
}
