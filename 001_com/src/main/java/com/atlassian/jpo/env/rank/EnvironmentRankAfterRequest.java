/*
 * Asks for the handles to be placed after the anchor. The constructor only passes its arguments on
 * to the relative base, which does the null checks.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Joiner;

import java.util.List;

public class EnvironmentRankAfterRequest extends BaseEnvironmentRelativeRankRequest {
    public EnvironmentRankAfterRequest(final EnvironmentRankAnchor anchor, final List<EnvironmentRankHandle> rankHandles) {
        super(anchor, rankHandles);
    }

    /**
     * The handles are joined with commas, and Joiner throws NullPointerException if any handle in
     * the list is null.
     */
    @Override
    public String toString() {
        return "EnvironmentRankAfterRequest{" +
                "rankHandles=" + Joiner.on(",").join(getRankHandles()) +
                ", anchor=" + getAnchor() +
                '}';
    }
}
