/*
 * Names, by item key, the versions one delete call removes from a plan's scenario;
 * DefaultVersionService passes both values straight to change.
 */
package com.atlassian.jpo.version.data;

import java.util.List;

public class BatchVersionDeleteRequest
{
    private final long planId;
    private final List<String> itemKeys;

    public BatchVersionDeleteRequest(final long planId, final List<String> itemKeys)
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
