/*
 * Builds the two kinds of rank handle: one wrapping a given rank id, and one with no id.
 */
package com.atlassian.jpo.agile.api.rank;

public class AgileRankHandleFactory
{
    public AgileRankHandle createRankHandle(long rankId)
    {
        return new GeneratedRankHandle(rankId);
    }

    public AgileRankHandle createUnrankedRankHandle()
    {
        return UnrankedRankHandle.create();
    }
}
