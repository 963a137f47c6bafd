/*
 * A marker type for rankAfter: it holds its base class's handles and anchor and adds nothing.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

public class AgileRankAfterRequest extends BaseRelativeAgileRankRequest
{
    public AgileRankAfterRequest(final List<AgileRankHandle> rankHandles, final AgileRankHandle anchor)
    {
        super(rankHandles, anchor);
    }
}
