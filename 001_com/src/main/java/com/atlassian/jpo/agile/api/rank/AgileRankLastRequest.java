/*
 * A marker type for rankLast: it holds only a list of handles, with no anchor.
 */
package com.atlassian.jpo.agile.api.rank;

import java.util.List;

public class AgileRankLastRequest extends BaseAgileRankRequest
{
    public AgileRankLastRequest(final List<AgileRankHandle> rankHandles)
    {
        super(rankHandles);
    }
}
