/*
 * Asks for the handles to be moved to the last position. Like the first request, it has no anchor
 * and keeps only a non-null handle list.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Joiner;

import java.util.List;

public class EnvironmentRankLastRequest extends BaseEnvironmentRankRequest {
    public EnvironmentRankLastRequest(final List<EnvironmentRankHandle> rankHandles) {
        super(rankHandles);
    }

    @Override
    public String toString() {
        return "EnvironmentRankLastRequest{" +
                "rankHandles=" + Joiner.on(",").join(getRankHandles()) +
                '}';
    }
}
