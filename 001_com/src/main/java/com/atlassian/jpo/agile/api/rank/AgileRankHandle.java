package com.atlassian.jpo.agile.api.rank;

import com.google.common.base.Optional;

/**
 * Represents an abstract handle to a rank id
 */
public interface AgileRankHandle
{
    /**
     * Absent means the item has no rank id yet, as with UnrankedRankHandle.
     */
    Optional<Long> getRankId();
}
