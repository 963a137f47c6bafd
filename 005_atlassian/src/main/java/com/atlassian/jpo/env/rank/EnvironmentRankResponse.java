package com.atlassian.jpo.env.rank;

import java.util.Collections;
import java.util.Set;

/**
 * Response from any rank operation, indicating which issues were ranked correctly or not.
 */
@SuppressWarnings("unchecked")
public class EnvironmentRankResponse
{
    /**
     * Constant indicating there was no effective ranking operation, but it was successfully
     * concluded -- usually meaning there was nothing to do.
     */
    public static EnvironmentRankResponse EMPTY = new EnvironmentRankResponse(Collections.EMPTY_SET, Collections.EMPTY_SET);

    /**
     * Both sets are stored as passed in, with no copy and no null check. The non-null rule is up
     * to callers.
     */
    private final Set<Long> rankedIds;
    private final Set<Long> failedIds;

    /**
     * Create a new rank response, wrapping IDs of issues that succeeded or failed during the rank operation.
     * @param rankedIds IDs of issues that were ranked. Should never be <code>null</code>.
     * @param failedIds IDs of issues which could not be ranked due to environment issues (permissions, no longer
     *      existing, etc.). Should never be <code>null</code>.
     */
    public EnvironmentRankResponse(Set<Long> rankedIds, Set<Long> failedIds)
    {
        this.rankedIds = rankedIds;
        this.failedIds = failedIds;
    }

    /**
     * @return IDs of issues that were ranked. Should never be <code>null</code>.
     */
    public Set<Long> getRankedIds()
    {
        // Returns the very set held here. For EMPTY this is the immutable Collections.EMPTY_SET,
        // so callers must not modify it.
        return rankedIds;
    }

    /**
     * @return IDs of issues which could not be ranked due to environment issues (permissions, no longer
     * existing, etc.). Should never be <code>null</code>.
     */
    public Set<Long> getFailedIds()
    {
        return failedIds;
    }
}
