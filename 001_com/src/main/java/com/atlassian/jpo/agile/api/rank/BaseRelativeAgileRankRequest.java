/*
 * Adds an anchor handle to the base request for the before and after kinds. The anchor is stored
 * as given, with no null check.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

class BaseRelativeAgileRankRequest extends BaseAgileRankRequest
{
    private final AgileRankHandle anchor;

    BaseRelativeAgileRankRequest(final List<AgileRankHandle> rankHandles, final AgileRankHandle anchor)
    {
        super(rankHandles);
        this.anchor = anchor;
    }

    public AgileRankHandle getAnchor()
    {
        return anchor;
    }

}
