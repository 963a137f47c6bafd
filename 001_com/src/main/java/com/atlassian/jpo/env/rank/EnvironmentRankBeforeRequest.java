/*
 * Asks for the handles to be placed before the anchor. Construction only passes its arguments on
 * to the relative base, which rejects a null anchor or list.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Joiner;

import java.util.List;

public class EnvironmentRankBeforeRequest extends BaseEnvironmentRelativeRankRequest {
    public EnvironmentRankBeforeRequest(final EnvironmentRankAnchor anchor, final List<EnvironmentRankHandle> rankHandles) {
        super(anchor, rankHandles);
    }

    @Override
    public String toString() {
        // Joiner throws NullPointerException if any handle in the list is null.
        return "EnvironmentRankBeforeRequest{" +
                "rankHandles=" + Joiner.on(",").join(getRankHandles()) +
                ", anchor=" + getAnchor() +
                '}';
    }
}
