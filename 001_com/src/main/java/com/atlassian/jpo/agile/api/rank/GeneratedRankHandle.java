/*
 * A rank handle for a known rank id. getRankId always returns a present Optional, because the
 * primitive long is boxed and cannot be null.
 */
package com.atlassian.jpo.agile.api.rank;

import com.google.common.base.Optional;

class GeneratedRankHandle implements AgileRankHandle
{
    private final long rankId;

    GeneratedRankHandle(final long rankId)
    {
        this.rankId = rankId;
    }

    @Override
    public Optional<Long> getRankId()
    {
        return Optional.of(rankId);
    }
}
