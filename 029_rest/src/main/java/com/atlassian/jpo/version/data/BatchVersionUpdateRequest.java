/*
 * Carries a plan id, one description and the item keys it applies to; DefaultVersionService.update
 * hands all three to change, which writes the description to each key's row.
 */
package com.atlassian.jpo.version.data;

import com.atlassian.jpo.scenario.version.data.ScenarioVersionDescription;

import java.util.List;

/**
 * The same changes for every version named.
 */
public class BatchVersionUpdateRequest
{
    private final long planId;
    private final ScenarioVersionDescription description;
    /**
     * Keys may name host versions or versions made in the plan; each one is resolved in turn.
     */
    private final List<String> itemKeys;

    public BatchVersionUpdateRequest(final long planId, final ScenarioVersionDescription description, final List<String> itemKeys)
    {
        this.planId = planId;
        this.description = description;
        this.itemKeys = itemKeys;
    }

    public long getPlanId()
    {
        return planId;
    }

    public ScenarioVersionDescription getDescription()
    {
        return description;
    }

    public List<String> getItemKeys()
    {
        return itemKeys;
    }
}
