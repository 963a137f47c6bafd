/*
 * Holds a rank operation's result as a map from each handle to its rank id. The map is stored and
 * returned as given, without a copy.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.Map;

public class AgileRankOperationResponse
{
    private final Map<AgileRankHandle, Long> successfulRankOpsToRankId;

    public AgileRankOperationResponse(final Map<AgileRankHandle, Long> successfulRankOpsToRankId)
    {
        this.successfulRankOpsToRankId = successfulRankOpsToRankId;
    }

    public Map<AgileRankHandle, Long> getSuccessfulRankOpsToRankId()
    {
        return successfulRankOpsToRankId;
    }
}
