/*
 * Adds a required anchor to the rank request base, for moves placed relative to another entry. A
 * null anchor or a null handle list throws NullPointerException.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Preconditions;

import java.util.List;

public abstract class BaseEnvironmentRelativeRankRequest extends BaseEnvironmentRankRequest {

    private final EnvironmentRankAnchor anchor;

    BaseEnvironmentRelativeRankRequest(final EnvironmentRankAnchor anchor, final List<EnvironmentRankHandle> rankHandles) {
        super(rankHandles);
        this.anchor = Preconditions.checkNotNull(anchor);
    }

    public EnvironmentRankAnchor getAnchor() {
        return anchor;
    }
}
