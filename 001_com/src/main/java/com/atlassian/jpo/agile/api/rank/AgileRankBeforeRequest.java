/*
 * A marker type for rankBefore: it holds its base class's handles and anchor and adds nothing.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

public class AgileRankBeforeRequest extends BaseRelativeAgileRankRequest
{
    public AgileRankBeforeRequest(final List<AgileRankHandle> rankHandles, final AgileRankHandle anchor)
    {
        super(rankHandles, anchor);
    }
}
