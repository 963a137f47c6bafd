/*
 * REST request body for creating an issue data source. It adds a plan id to the type and value
 * held by RestIssueDataSource, and toJpoCreateRequest passes all three to
 * CreateIssueDataSourceRequest.createRequest.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.issuesource.CreateIssueDataSourceRequest;
import com.atlassian.jpo.issuesource.data.IssueDataSourceType;
import com.google.gson.annotations.Expose;

public class CreateIssueDataSourceRestRequest extends RestIssueDataSource
{
    @Expose
    private long planId;

    public CreateIssueDataSourceRestRequest(final long planId, final IssueDataSourceType type, final String value) throws DataValidationException
    {
        // The superclass constructor runs Validation.notNull on type and value, so it can throw
        // before planId is set.
        super(type, value);
        this.planId = planId;
    }

    /**
     * Convert this request into a Jpo CreateIssueDataSourceRequest
     */
    CreateIssueDataSourceRequest toJpoCreateRequest() throws DataValidationException
    {
        return CreateIssueDataSourceRequest.createRequest(type, value, planId);
    }
}
