/*
 * Names the plan and the item keys whose scenario issue rows are to be deleted: "s" with a row id
 * for plan items, the host id otherwise.
 */
package com.atlassian.jpo.scenario.issue;

import java.util.List;

public class IssueScenarioBatchDeleteRequest
{
    private final long planId;
    private final List<String> itemKeys;

    public IssueScenarioBatchDeleteRequest(final long planId, final List<String> itemKeys)
    {
        this.planId = planId;
        this.itemKeys = itemKeys;
    }

    public long getPlanId()
    {
        return planId;
    }

    public List<String> getItemKeys()
    {
        return itemKeys;
    }
}
