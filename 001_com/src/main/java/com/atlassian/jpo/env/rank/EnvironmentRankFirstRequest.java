/*
 * Asks for the handles to be moved to the first position. No anchor is needed, so only the
 * non-null handle list is kept.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Joiner;

import java.util.List;

public class EnvironmentRankFirstRequest extends BaseEnvironmentRankRequest {
    public EnvironmentRankFirstRequest(final List<EnvironmentRankHandle> rankHandles) {
        super(rankHandles);
    }

    @Override
    public String toString() {
        return "EnvironmentRankFirstRequest{" +
                "rankHandles=" + Joiner.on(",").join(getRankHandles()) +
                '}';
    }
}
