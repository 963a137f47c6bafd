/*
 * Builds a request to add an issue source to a plan. It can only be built through createRequest,
 * which rejects a null type or value before the description base class stores them.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.issuesource.data.DefaultIssueSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueSourceType;

/**
 * A new issue source of a plan.
 */
public class CreateIssueSourceRequest extends DefaultIssueSourceDescription
{
    private final long planId;

    private CreateIssueSourceRequest(final IssueSourceType type, final String value, final long planId)
    {
        // Value comes before type here, the reverse of this constructor's parameter order.
        super(value, type);
        this.planId = planId;
    }

    public static CreateIssueSourceRequest createRequest(final IssueSourceType type, final String value, final long planId)
            throws DataValidationException
    {
        // Validation.notNull throws the common subclass, which the declared shared
        // DataValidationException already covers. planId passes unchecked.
        return new CreateIssueSourceRequest(Validation.notNull(type), Validation.notNull(value), planId);
    }

    public long getPlanId()
    {
        return planId;
    }
}
