/*
 * Carries the body of a create call: a plan id plus the type and value that the parent checks. It
 * turns them into the service-level create request that the endpoint's POST handler passes on.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.issuesource.CreateIssueSourceRequest;
import com.atlassian.jpo.issuesource.data.IssueSourceType;
import com.google.gson.annotations.Expose;

public class CreateIssueSourceRestRequest extends RestIssueSource
{
    @Expose
    private long planId;

    public CreateIssueSourceRestRequest(final long planId, final IssueSourceType type, final String value) throws DataValidationException
    {
        // Uses the parent constructor that takes no id, so the inherited id stays null for a
        // source that does not exist yet.
        super(type, value);
        this.planId = planId;
    }

    CreateIssueSourceRequest toJpoCreateRequest() throws DataValidationException
    {
        return CreateIssueSourceRequest.createRequest(type, value, planId);
    }

}
