/*
 * Carries the plan id, the item keys to update and one set of field changes, built through
 * IssueScenarioBatchUpdateRequestBuilder.
 */
package com.atlassian.jpo.scenario.issue;

import java.util.List;

/**
 * The same field changes for every item named.
 */
public class IssueScenarioBatchUpdateRequest
{
    private final long planId;
    /**
     * Each key is "s" and a row id for a plan item, or a host issue id, which gets a row on its
     * first update.
     */
    private final List<String> itemKeys;
    private final IssueScenarioValues values;

    IssueScenarioBatchUpdateRequest(final long planId, final List<String> itemKeys, final IssueScenarioValues values)
    {
        this.planId = planId;
        this.itemKeys = itemKeys;
        this.values = values;
    }

    public long getPlanId()
    {
        return planId;
    }

    public List<String> getItemKeys()
    {
        return itemKeys;
    }

    public IssueScenarioValues getValues()
    {
        return values;
    }
}
