/*
 * Carries the plan id and field changes for one new plan issue; its package-private constructor is
 * called by AddIssueScenarioRequestBuilder.
 */
package com.atlassian.jpo.scenario.issue;

/**
 * A new issue made in a plan.
 */
public class AddIssueScenarioRequest
{
    private final long planId;
    private final IssueScenarioValues values;

    AddIssueScenarioRequest(final long planId, final IssueScenarioValues values)
    {
        this.planId = planId;
        this.values = values;
    }

    public long getPlanId()
    {
        return planId;
    }

    public IssueScenarioValues getValues()
    {
        return values;
    }
}
