/*
 * Pairs an issue id with the optional id of its rank item. An absent rank item marks the issue as
 * unranked, which isUnranked reports.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class EnvironmentRankHandle {
    private final long id;
    private final Optional<Long> rankItemId;

    public EnvironmentRankHandle(final long id, final Optional<Long> rankItemId) {
        this.id = id;
        // Only the Optional itself must be non-null; an absent value is allowed and means
        // unranked.
        this.rankItemId = Preconditions.checkNotNull(rankItemId);
    }

    public long getId() {
        return id;
    }

    public Optional<Long> getRankItemId() {
        return rankItemId;
    }

    public boolean isUnranked() {
        return !rankItemId.isPresent();
    }

    @Override
    public String toString() {
        return "EnvironmentRankHandle{" +
                "id=" + id +
                ", rankItemId=" + rankItemId.orNull() +
                '}';
    }
}
