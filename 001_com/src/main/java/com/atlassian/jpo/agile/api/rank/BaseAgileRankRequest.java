/*
 * The package-private base of every rank request, holding the handles to rank. The list is kept
 * and returned as passed, with no copy or null check.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

abstract class BaseAgileRankRequest
{
    private final List<AgileRankHandle> rankHandles;

    BaseAgileRankRequest(final List<AgileRankHandle> rankHandles)
    {
        this.rankHandles = rankHandles;
    }

    public List<AgileRankHandle> getRankHandles()
    {
        return rankHandles;
    }
}
