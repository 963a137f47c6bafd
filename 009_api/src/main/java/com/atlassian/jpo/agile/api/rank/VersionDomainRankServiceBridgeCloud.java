/*
 * Ranks items in one fixed version rank domain, handing ranking, sorting and rank-value reads to
 * AnonymousRankService and deletion to AuthorizedRankService. Every other method forwards its
 * arguments unchanged together with the same domain literal. Apart from that literal, the class
 * has the same shape as the stage-domain bridge.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A bridge to the version domain-based rank service. Ranking, sorting and reading rank values in the fixed version
 * domain don't require a currently logged-in user; deletion does.
 */
@Component("com.atlassian.jpo.agile.api.rank.VersionDomainRankServiceBridgeCloud")
@SupportedVersions(minInclusive = "1000.0.0")
public class VersionDomainRankServiceBridgeCloud implements AgileVersionDomainRankServiceBridge
{
    /**
     * Used only by delete, which runs as the current user and takes no domain.
     */
    private final AuthorizedRankService authorizedRankService;
    /**
     * Handles ranking, sorting and rank-value reads, so none of these need a logged-in user.
     */
    private final AnonymousRankService anonymousRankService;

    @Autowired
    public VersionDomainRankServiceBridgeCloud(
            final AuthorizedRankService authorizedRankService,
            final AnonymousRankService anonymousRankService
    )
    {
        this.authorizedRankService = authorizedRankService;
        this.anonymousRankService = anonymousRankService;
    }

    @Override
    public AgileRankOperationResponse rankFirst(final List<Long> ids) throws Exception
    {
        // The domain literal appears in six methods and must be identical in all of them so that
        // ranks written here are read back from the same domain. It differs from the stage
        // literal, which keeps version and stage ranks apart.
        return anonymousRankService.rankFirst(ids, -859340285902835L);
    }

    @Override
    public AgileRankOperationResponse rankLast(final List<Long> ids) throws Exception
    {
        return anonymousRankService.rankLast(ids, -859340285902835L);
    }

    @Override
    public AgileRankOperationResponse rankBefore(
            final List<Long> ids,
            final long anchorId
    ) throws Exception
    {
        return anonymousRankService.rankBefore(ids, anchorId, -859340285902835L);
    }

    @Override
    public AgileRankOperationResponse rankAfter(
            final List<Long> ids,
            final long anchorId
    ) throws Exception
    {
        return anonymousRankService.rankAfter(ids, anchorId, -859340285902835L);
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws Exception
    {
        // Sorts ids by their rank in the version domain through the anonymous service.
        return anonymousRankService.sort(ids, -859340285902835L);
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws Exception
    {
        // Reads rank values from the same fixed version domain that the ranking methods write to.
        return anonymousRankService.getRankValues(ids, -859340285902835L);
    }

    @Override
    public void delete(final long id) throws Exception
    {
        // Deletes by id without a domain, going through the authorized service as the current
        // user.
        authorizedRankService.delete(id);
    }
}
