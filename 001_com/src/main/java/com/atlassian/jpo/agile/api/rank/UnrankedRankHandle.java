/*
 * A rank handle without a rank id: getRankId always returns absent. The constructor is private, so
 * instances come only from create, which makes a new one on each call.
 */
package com.atlassian.jpo.agile.api.rank;

import com.google.common.base.Optional;

class UnrankedRankHandle implements AgileRankHandle
{
    private UnrankedRankHandle () {}

    @Override
    public Optional<Long> getRankId()
    {
        return Optional.absent();
    }

    static UnrankedRankHandle create()
    {
        return new UnrankedRankHandle();
    }
}
