/*
 * Carries the result of a rank move: a map from ids to the rank ids created for them, copied into
 * an immutable map when built.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

public class EnvironmentRankResponse {

    /**
     * Shared result for moves that created nothing.
     */
    public static EnvironmentRankResponse EMPTY = new EnvironmentRankResponse(Collections.<Long,Long>emptyMap());

    private final ImmutableMap<Long, Long> idsToCreatedRankIds;

    public EnvironmentRankResponse(final Map<Long, Long> idsToCreatedRankIds) {

        // copyOf throws NullPointerException on a null map, key or value.
        this.idsToCreatedRankIds = ImmutableMap.copyOf(idsToCreatedRankIds);
    }

    public ImmutableMap<Long, Long> getIdsToCreatedRankIds() {
        return idsToCreatedRankIds;
    }

    @Override
    public String toString() {
        return "EnvironmentRankResponse{" +
                "idsToCreatedRankIds=" + Joiner.on(',').withKeyValueSeparator("=").join(idsToCreatedRankIds) +
                '}';
    }
}
