/*
 * Holds the issue sources posted to the source-context endpoint and converts them into core
 * IssueDataSourceDescription objects, one per source, in input order.
 */
package com.atlassian.jpo.rest.service.issuesource.context;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.issuesource.RestIssueDataSource;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Represents a single issue source context request comming into the rest backend. Contains an array of {@link RestIssueDataSource}s.
 */

public class GsonIssueDataSourceContextRequest implements JpoRestEntity {

    /**
     * Gson fills this field from the request body, so it stays null when the JSON omits it.
     */
    @Expose
    final List<RestIssueDataSource> sources;

    public GsonIssueDataSourceContextRequest(final List<RestIssueDataSource> sources) {
        this.sources = sources;
    }

    List<IssueDataSourceDescription> toJpoSources() throws DataValidationException {
        // A missing list yields an empty list, which the endpoint answers with 204 No Content.
        if (sources == null) {
            return Lists.newArrayList();
        }

        final List<IssueDataSourceDescription> dataSourceDescriptions = Lists.newArrayListWithCapacity(sources.size());
        for (RestIssueDataSource source : sources) {
            // The first source that fails conversion throws DataValidationException, and no
            // partial list is returned.
            dataSourceDescriptions.add(source.toIssueDataSourceDescription());
        }

        return dataSourceDescriptions;
    }
}
