/*
 * Carries the JSON list of issue sources posted to the plan setup projects endpoint and turns it
 * into domain issue source descriptions, but only after checking the list.
 */
package com.atlassian.jpo.rest.service.plan.setup.projects;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.RestIssueSource;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Request entity for {@link PlanSetupProjectsRestEndpoint#getProjects(GsonPlanSetupProjectsRequest)}
 */
class GsonPlanSetupProjectsRequest implements JpoRestEntity
{
    /**
     * Bound from the request body by Gson; it can be null if the client leaves the field out.
     */
    @Expose
    private final List<RestIssueSource> sources;

    public GsonPlanSetupProjectsRequest(final List<RestIssueSource> sources)
    {
        this.sources = sources;
    }

    public List<IssueSourceDescription> getIssueSources() throws DataValidationException
    {
        // The check runs before conversion, so the converter is reached only after the list has
        // passed it.
        Validation.notNullOrEmpty(sources);
        return RestIssueSource.toIssueSourceDescriptions(sources);
    }
}
