/*
 * Holds the JSON body of an issue query made during plan setup: issue sources, excluded version
 * ids and an optional filter. Each getter checks or converts its own field when it is called, so a
 * bad field shows up only once that getter runs.
 */
package com.atlassian.jpo.rest.service.plan.setup.issues;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issue.filter.IssueFilter;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.backlog.GsonIssueFilter;
import com.atlassian.jpo.rest.service.issuesource.RestIssueSource;
import com.google.gson.annotations.Expose;

import java.util.List;

import javax.annotation.Nullable;

class GsonPlanSetupIssuesRequest implements JpoRestEntity
{
    @Expose
    private List<RestIssueSource> sources;

    @Expose
    private List<Long> excludedVersions;

    @Expose
    @Nullable
    private GsonIssueFilter filter;

    /**
     * The fields are non-final so that Gson can set them after this constructor runs.
     */
    @Deprecated
    private GsonPlanSetupIssuesRequest()
    {
        // for serialization
    }

    /**
     * A request built this way has a null filter.
     */
    public GsonPlanSetupIssuesRequest(final List<RestIssueSource> sources, final List<Long> excludedVersions)
    {
        this.sources = sources;
        this.excludedVersions = excludedVersions;
    }

    /**
     * Sources must be non-null and non-empty before they are converted to domain IssueSource
     * objects.
     */
    public List<IssueSource> getIssueSources() throws DataValidationException
    {
        Validation.notNullOrEmpty(sources);
        return RestIssueSource.toIssueSources(sources);
    }

    /**
     * Only null is checked, so an empty list is accepted and means no versions are excluded.
     */
    public List<Long> getExcludedVersions() throws DataValidationException
    {
        Validation.notNull(excludedVersions);
        return excludedVersions;
    }

    /**
     * filter is null when the body omits it. Handling that case is left to
     * GsonIssueFilter.toIssueFilter.
     */
    public IssueFilter getIssueFilter()
    {
        return GsonIssueFilter.toIssueFilter(filter);
    }
}
