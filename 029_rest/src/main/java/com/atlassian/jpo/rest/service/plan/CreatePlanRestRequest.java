/*
 * Carries a plan-creation request as received over REST and translates it into a core
 * CreatePlanRequest. The request holds a title, issue sources, and the IDs of versions and issues
 * to exclude. Translation converts each RestIssueDataSource into an IssueDataSourceDescription in
 * order. The title and both exclusion lists pass through unchanged.
 */
package com.atlassian.jpo.rest.service.plan;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.plan.CreatePlanRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.RestIssueDataSource;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Represents one rest request for plan creation. Will be translated into a {@link CreatePlanRequest}.
 */

public class CreatePlanRestRequest implements JpoRestEntity {

    @Expose private final List<Long> excludedVersions;
    @Expose private final List<Long> exludedIssues;
    @Expose private String title;
    @Expose private List<RestIssueDataSource> sources;

    CreatePlanRestRequest(final String             title,
                          final List<RestIssueDataSource> sources,
                          final List<Long>         excludedVersions,
                          final List<Long>         exludedIssues) throws DataValidationException {

        this.title = title;
        // Validation.notNull is applied to the three lists but not to the title, which is passed
        // on as given.
        this.sources = Validation.notNull(sources);
        this.excludedVersions = Validation.notNull(excludedVersions);
        this.exludedIssues = Validation.notNull(exludedIssues);
    }

    CreatePlanRequest toJpoRequest() throws DataValidationException {
        final List<IssueDataSourceDescription> dataSourceDescriptions = toJpoSources();
        // The exclusion lists are handed over as the same list objects this request holds, not as
        // copies.
        return new CreatePlanRequest(title, dataSourceDescriptions, excludedVersions, exludedIssues);
    }

    private List<IssueDataSourceDescription> toJpoSources() throws DataValidationException {
        // The sources list is read with no null check, relying on the constructor's
        // Validation.notNull. The first source that fails conversion ends the call with
        // DataValidationException.
        final List<IssueDataSourceDescription> dataSourceDescriptions = Lists.newArrayListWithCapacity(sources.size());
        for (RestIssueDataSource source : sources) {
            dataSourceDescriptions.add(source.toIssueDataSourceDescription());
        }
        return dataSourceDescriptions;
    }
}
