/*
 * Base for every rank request, holding the list of handles to move. A null list throws
 * NullPointerException when the request is built.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Preconditions;

import java.util.List;

public abstract class BaseEnvironmentRankRequest {

    private final List<EnvironmentRankHandle> rankHandles;

    BaseEnvironmentRankRequest(final List<EnvironmentRankHandle> rankHandles) {
        this.rankHandles = Preconditions.checkNotNull(rankHandles);
    }

    public List<EnvironmentRankHandle> getRankHandles() {
        return rankHandles;
    }
}
