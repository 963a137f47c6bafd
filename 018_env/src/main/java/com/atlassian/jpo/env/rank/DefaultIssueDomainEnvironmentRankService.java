/*
 * Forwards issue ranking, sorting, rank lookup and rank deletion to the agile add-on's rank
 * bridge, fetched from the injected proxy at the start of each call. Every public method runs
 * bridge() first, outside its try block, so a missing add-on escapes as
 * EnvironmentAgileNotAvailableException instead of being wrapped. Anything the bridge call itself
 * throws becomes an EnvironmentServiceException. The four rank methods pass the requested ids and
 * the bridge's answer through toResponse, which splits them into ranked and failed ids.
 */
package com.atlassian.jpo.env.rank;

import com.atlassian.jpo.agile.api.rank.AgileDefaultRankDomainRankServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.agile.api.rank.AgileRankServiceBridge;
import com.atlassian.jpo.env.EnvironmentAgileNotAvailableException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Issue rank kept by the agile add-on. Ids the add-on did not rank come back as failed.
 */
@Component("com.atlassian.jpo.env.rank.DefaultIssueDomainEnvironmentRankService")
public class DefaultIssueDomainEnvironmentRankService implements IssueDomainEnvironmentRankService
{
    /**
     * Resolved anew by every call through bridge(); no bridge is kept between calls.
     */
    private final AgileDefaultRankDomainRankServiceBridgeProxy bridgeProxy;

    @Autowired
    public DefaultIssueDomainEnvironmentRankService(final AgileDefaultRankDomainRankServiceBridgeProxy bridgeProxy)
    {
        this.bridgeProxy = bridgeProxy;
    }

    @Override
    public EnvironmentRankResponse rankFirst(final List<Long> ids) throws EnvironmentServiceException
    {
        // Kept outside the try so that its not-available exception is not caught by the catch
        // below and wrapped again.
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            return toResponse(ids, bridge.rankFirst(ids));
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public EnvironmentRankResponse rankLast(final List<Long> ids) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            return toResponse(ids, bridge.rankLast(ids));
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public EnvironmentRankResponse rankBefore(final List<Long> ids, final long anchorId) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            return toResponse(ids, bridge.rankBefore(ids, anchorId));
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public EnvironmentRankResponse rankAfter(final List<Long> ids, final long anchorId) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            return toResponse(ids, bridge.rankAfter(ids, anchorId));
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            // Passed through as the bridge returns it; no ids are checked or reported as failed
            // here.
            return bridge.sort(ids);
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            return bridge.getRankValues(ids);
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    /**
     * Nothing is returned; a bridge failure shows up only as the wrapped exception.
     */
    @Override
    public void delete(final Long id) throws EnvironmentServiceException
    {
        final AgileRankServiceBridge bridge = bridge();
        try
        {
            bridge.delete(id);
        }
        catch (Exception e)
        {
            throw new EnvironmentServiceException(e);
        }
    }

    /**
     * Turns the agile API's not-available exception into the environment's own type, keeping it as
     * the cause.
     */
    private AgileRankServiceBridge bridge() throws EnvironmentAgileNotAvailableException
    {
        try
        {
            return bridgeProxy.get();
        }
        catch (AgileNotAvailableException e)
        {
            throw new EnvironmentAgileNotAvailableException(e);
        }
    }

    /**
     * Failed ids are the requested ids minus the ranked ones: for ids [1, 2] and ranked {1},
     * failed is {2}. Duplicate requested ids collapse in the set, and ranked ids come straight
     * from the bridge even if they were not requested.
     */
    private static EnvironmentRankResponse toResponse(final List<Long> ids, final AgileRankOperationResponse response)
    {
        final Set<Long> failed = Sets.newHashSet(ids);
        failed.removeAll(response.getRankedIds());
        return new EnvironmentRankResponse(response.getRankedIds(), failed);
    }
}
