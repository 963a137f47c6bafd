/*
 * Builds a request to add an issue data source to a plan. It can only be built through
 * createRequest, which rejects a null type or value with the short-named Validation checks. The
 * value and type then go to the description base class.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.DefaultIssueDataSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueDataSourceType;

/**
 * A new issue data source of a plan.
 */
public class CreateIssueDataSourceRequest extends DefaultIssueDataSourceDescription
{
    /**
     * Not validated: any long, including zero or a negative one, is accepted.
     */
    private final long planId;

    private CreateIssueDataSourceRequest(final IssueDataSourceType type, final String value, final long planId)
    {
        // The base constructor takes the value first and the type second, the reverse of this
        // constructor's order.
        super(value, type);
        this.planId = planId;
    }

    public static CreateIssueDataSourceRequest createRequest(final IssueDataSourceType type, final String value, final long planId)
            throws DataValidationException
    {
        return new CreateIssueDataSourceRequest(Validation.notNull(type), Validation.notNull(value), planId);
    }

    public long getPlanId()
    {
        return planId;
    }
}
