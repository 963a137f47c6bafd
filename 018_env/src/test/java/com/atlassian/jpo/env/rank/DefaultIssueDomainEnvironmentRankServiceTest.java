/*
 * Checks the rank service against a mocked agile bridge. A partly successful rank must split the
 * requested ids into ranked and failed ones, and a proxy that cannot supply a bridge must surface
 * as EnvironmentAgileNotAvailableException. setUp stubs the proxy to return the mocked bridge, and
 * a test may replace that stub.
 */
package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.rank.AgileDefaultRankDomainRankServiceBridge;
import com.atlassian.jpo.agile.api.rank.AgileDefaultRankDomainRankServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.env.EnvironmentAgileNotAvailableException;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class DefaultIssueDomainEnvironmentRankServiceTest
{
    private final AgileDefaultRankDomainRankServiceBridgeProxy proxy = mock(AgileDefaultRankDomainRankServiceBridgeProxy.class);
    private final AgileDefaultRankDomainRankServiceBridge bridge = mock(AgileDefaultRankDomainRankServiceBridge.class);
    private final EnvironmentRankService rankService = new DefaultIssueDomainEnvironmentRankService(proxy);
    private final List<Long> ids = Arrays.asList(1L, 2L);

    @Before
    public void setUp() throws Exception
    {
        when(proxy.get()).thenReturn(bridge);
    }

    @Test
    public void rankBeforeReportsWhatTheAgileRankDidNotRank() throws Exception
    {
        // The bridge ranks only 1 of the requested [1, 2] before anchor 9, so 2 must come back as
        // failed.
        when(bridge.rankBefore(ids, 9L)).thenReturn(new AgileRankOperationResponse(ImmutableSet.of(1L)));
        final EnvironmentRankResponse response = rankService.rankBefore(ids, 9L);
        assertEquals(ImmutableSet.of(1L), response.getRankedIds());
        assertEquals(ImmutableSet.of(2L), response.getFailedIds());
    }

    @Test(expected = EnvironmentAgileNotAvailableException.class)
    public void rankWithoutTheAgileAddOnFails() throws Exception
    {
        // Replaces the setUp stubbing, so get() throws before any bridge method is reached.
        when(proxy.get()).thenThrow(new AgileNotAvailableException(new IllegalStateException("not installed")));
        rankService.rankFirst(ids);
    }
}
