/*
 * Holds the set of issue ids returned by a rank operation, with a shared EMPTY instance for the
 * case where nothing was ranked.
 */
package com.atlassian.jpo.agile.api.rank;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;

import java.util.Collections;
import java.util.Set;

public class AgileRankOperationResponse
{
    /**
     * Shared instance backed by Collections.emptySet, so adding ids to its set throws
     * UnsupportedOperationException.
     */
    public static final AgileRankOperationResponse EMPTY = new AgileRankOperationResponse (Collections.<Long>emptySet());

    private final Set<Long> rankedIds;

    /**
     * Stores the caller's set as given, without copying. Later changes to that set show through
     * getRankedIds.
     */
    public AgileRankOperationResponse(Set<Long> rankedIds)
    {
        this.rankedIds = rankedIds;
    }

    public Set<Long> getRankedIds()
    {
        return rankedIds;
    }

    @Override
    public String toString()
    {
        // Ids are joined with commas in the set's iteration order. For example, ids 3 and 7 give
        // AgileRankOperationResponse{rankedIds=3,7}. A null set or a null id makes Guava's Joiner
        // throw NullPointerException.
        return Objects.toStringHelper(this).add("rankedIds", Joiner.on(",").join(rankedIds)).toString();
    }
}
