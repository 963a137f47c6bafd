/*
 * Ranks issues in the domain given by the id of the rank custom field, choosing the authorized or
 * the anonymous rank service for each operation. Every operation except delete first resolves that
 * domain through AgileCustomFieldsServiceBridgeProxy and then forwards ids and anchors unchanged.
 * Ranking runs through AuthorizedRankService as the current user, while sort and getRankValues run
 * through AnonymousRankService. delete goes to AuthorizedRankService without any domain.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A bridge to the issue domain-based rank service. The rank domain is the id of the rank custom field; ranking and
 * deletion run as the currently logged-in user, sorting and reading rank values don't.
 */
@Component("com.atlassian.jpo.agile.api.rank.IssueDomainRankServiceBridgeCloud")
@SupportedVersions(minInclusive = "1000.0.0")
public class IssueDomainRankServiceBridgeCloud implements AgileDefaultRankDomainRankServiceBridge
{
    private static final Log LOGGER = Log.with(IssueDomainRankServiceBridgeCloud.class);

    /**
     * Handles rankFirst, rankLast, rankBefore, rankAfter and delete.
     */
    private final AuthorizedRankService authorizedRankService;
    /**
     * Handles sort and getRankValues.
     */
    private final AnonymousRankService anonymousRankService;
    /**
     * Supplies the rank field whose id becomes the domain on each call.
     */
    private final AgileCustomFieldsServiceBridgeProxy rankCustomFieldService;

    @Autowired
    public IssueDomainRankServiceBridgeCloud(
            final AuthorizedRankService authorizedRankService,
            final AnonymousRankService anonymousRankService,
            final AgileCustomFieldsServiceBridgeProxy rankCustomFieldService
    )
    {
        this.authorizedRankService = authorizedRankService;
        this.anonymousRankService = anonymousRankService;
        this.rankCustomFieldService = rankCustomFieldService;
    }

    @Override
    public AgileRankOperationResponse rankFirst(final List<Long> ids) throws Exception
    {
        // getDefaultRankDomain runs as an argument before the ranking call, so if the rank field
        // cannot be resolved its exception is thrown and no rank service is contacted.
        return authorizedRankService.rankFirst(ids, getDefaultRankDomain());
    }

    @Override
    public AgileRankOperationResponse rankLast(final List<Long> ids) throws Exception
    {
        return authorizedRankService.rankLast(ids, getDefaultRankDomain());
    }

    @Override
    public AgileRankOperationResponse rankBefore(
            final List<Long> ids,
            final long anchorId
    ) throws Exception
    {
        return authorizedRankService.rankBefore(ids, anchorId, getDefaultRankDomain());
    }

    @Override
    public AgileRankOperationResponse rankAfter(
            final List<Long> ids,
            final long anchorId
    ) throws Exception
    {
        return authorizedRankService.rankAfter(ids, anchorId, getDefaultRankDomain());
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws Exception
    {
        // Sorting uses the anonymous service, so no user is involved even though the domain comes
        // from the issue rank field.
        return anonymousRankService.sort(ids, getDefaultRankDomain());
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws Exception
    {
        return anonymousRankService.getRankValues(ids, getDefaultRankDomain());
    }

    @Override
    public void delete(final long id) throws Exception
    {
        // delete resolves no domain, so the rank field lookup is never made for it.
        authorizedRankService.delete(id);
    }

    /**
     * Looks up the rank field again on every call, with nothing cached; a rank field with id 10100
     * gives domain 10100. Exceptions from the proxy or the field lookup reach callers unchanged.
     */
    private long getDefaultRankDomain() throws AgileNotAvailableException, AgileCustomFieldNotAvailableException
    {
        final long rankDomain = rankCustomFieldService.get().getRankField().getIdAsLong();
        LOGGER.debug("use default rank domain: %d", rankDomain);
        return rankDomain;
    }
}
