/*
 * Request body for the bulk lookup endpoint, carrying the source ids that are passed unchanged to
 * the service's tryGetForIds.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonIssueSourcesRequest implements JpoRestEntity
{

    @Expose
    private List<Long> sourceIds;

    public GsonIssueSourcesRequest(final List<Long> sourceIds)
    {
        this.sourceIds = sourceIds;
    }

    public List<Long> getSourceIds()
    {
        return sourceIds;
    }
}
