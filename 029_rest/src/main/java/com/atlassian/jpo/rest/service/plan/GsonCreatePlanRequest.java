/*
 * Holds the JSON body for creating a plan: an optional title, the issue sources, and lists of
 * excluded version and issue ids. toJpoRequest converts it into the CreatePlanRequest that the
 * plan service takes.
 */
package com.atlassian.jpo.rest.service.plan;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.plan.CreatePlanRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.RestIssueSource;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonCreatePlanRequest implements JpoRestEntity
{
    @Expose
    private final String title;

    @Expose
    private final List<RestIssueSource> sources;

    @Expose
    private final List<Long> excludedVersions;

    @Expose
    private final List<Long> excludedIssues;

    GsonCreatePlanRequest(final String title, final List<RestIssueSource> sources, final List<Long> excludedVersions, final List<Long> excludedIssues)
            throws DataValidationException
    {
        this.title = title;
        this.sources = sources;
        this.excludedVersions = excludedVersions;
        this.excludedIssues = excludedIssues;
    }

    /**
     * Only sources is validated, and before RestIssueSource converts it. A null title becomes
     * Optional.absent(), while both excluded id lists are passed on as given, so a body that omits
     * them hands null to CreatePlanRequest.
     */
    CreatePlanRequest toJpoRequest() throws DataValidationException
    {
        Validation.notNullOrEmpty(sources);
        List<IssueSourceDescription> issueSourceDescriptions = RestIssueSource.toIssueSourceDescriptions(sources);
        return new CreatePlanRequest(Optional.fromNullable(title), issueSourceDescriptions, excludedVersions, excludedIssues);
    }
}
