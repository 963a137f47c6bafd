/*
 * A marker type for rankFirst: it holds only a list of handles, with no anchor.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

public class AgileRankFirstRequest extends BaseAgileRankRequest
{
    public AgileRankFirstRequest(final List<AgileRankHandle> rankHandles)
    {
        super(rankHandles);
    }
}
