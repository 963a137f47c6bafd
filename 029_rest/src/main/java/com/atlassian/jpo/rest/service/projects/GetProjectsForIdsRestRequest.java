package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Request carrying the ids of the projects to fetch.
 */
public class GetProjectsForIdsRestRequest implements JpoRestEntity {

    @Expose
    private List<Long> ids;

    public GetProjectsForIdsRestRequest(List<Long> ids) {
        // The list is kept as passed, not copied, so later changes by the caller show through
        // getIds.
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

}
