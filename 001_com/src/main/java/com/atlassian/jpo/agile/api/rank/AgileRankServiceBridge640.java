/*
 * A rank bridge where every method throws UnsupportedOperationException with the message "LexoRank
 * not available". Sorting, creating rank items, ranking first, last, before or after, and reading
 * rank values therefore all fail instead of returning a result. Its SupportedVersions range has
 * only an upper bound of 99.0.0.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.agile.api.rank.AgileRankServiceBridge640")
@SupportedVersions (maxExclusive = "99.0.0")
public class AgileRankServiceBridge640 implements AgileRankServiceBridge
{
    // The input is never read, so empty or null collections fail the same way.
    @Override
    public List<Long> sortRankItemIds(final Collection<Long> issueIds)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public Map<Long, Long> createRankItemsForIds(final List<Long> issueIds)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public AgileRankOperationResponse rankFirst(AgileRankFirstRequest request)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public AgileRankOperationResponse rankLast(final AgileRankLastRequest request)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public AgileRankOperationResponse rankBefore(final AgileRankBeforeRequest request)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public AgileRankOperationResponse rankAfter(final AgileRankAfterRequest request)
    {
        throw new UnsupportedOperationException("LexoRank not available");
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> issueIds) throws Exception
    {
        // This method declares throws Exception, but like the others it throws only the unchecked
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("LexoRank not available");
    }
}
