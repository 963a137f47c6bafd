/*
 * Exposes ranking, rank lookup, sorting and rank deletion for issues in the default rank domain by
 * forwarding each call to InternalAgileRankService. Every domain-scoped call first works out the
 * domain id from the rank custom field, which it reads through the custom field bridge proxy. That
 * lookup runs on each request, and its exceptions reach the caller. Each public method rejects a
 * null argument with a NullPointerException before logging or delegating, logs the request and
 * result at debug level, and returns the delegate's result unchanged.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.rank.AgileDefaultRankDomainRankServiceBridge;
import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.apis.MultipleSupportedVersions;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Ranks and sorts issues in the DEFAULT rank domain
 */
@Component ("com.atlassian.jpo.agile.api.AgileDefaultRankDomainRankServiceBridgeJpo")
@MultipleSupportedVersions (
        {
                // Three version ranges are declared. A version from 7.0 up to but not including
                // 7.0.9 falls in none of them, and the third range has no upper bound.
                @SupportedVersions (minInclusive = "6.7.12", maxExclusive = "7.0"),
                @SupportedVersions (minInclusive = "7.0.9", maxExclusive = "7.1"),
                @SupportedVersions (minInclusive = "7.1")
        })
public class AgileDefaultRankDomainRankServiceBridgeJpo implements AgileDefaultRankDomainRankServiceBridge
{
    private static final Log LOGGER = Log.with(AgileDefaultRankDomainRankServiceBridgeJpo.class);

    private final InternalAgileRankService internalAgileRankService;
    // The current custom field bridge is fetched from this proxy on every domain lookup rather
    // than once at construction.
    private final AgileCustomFieldsServiceBridgeProxy rankCustomFieldService;

    @Autowired
    public AgileDefaultRankDomainRankServiceBridgeJpo(final InternalAgileRankService internalAgileRankService,
                                                      final AgileCustomFieldsServiceBridgeProxy rankCustomFieldService)
    {
        this.internalAgileRankService = internalAgileRankService;
        this.rankCustomFieldService = rankCustomFieldService;
    }

    @Override
    public AgileRankOperationResponse rankFirst(final List<Long> ids) throws Exception
    {
        // A null list fails here with a NullPointerException, so nothing is logged and the rank
        // service is never reached.
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank first in DefaultRank domain: %s", Iterables.toString(ids));

        // The domain is resolved before rankFirst is invoked. If Agile or the rank field is
        // unavailable, the call ends with an exception and no ranking happens.
        final AgileRankOperationResponse response = internalAgileRankService.rankFirst(ids, getDefaultRankDomain());

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankLast(final List<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank last in DefaultRank domain: %s", Iterables.toString(ids));

        final AgileRankOperationResponse response = internalAgileRankService.rankLast(ids, getDefaultRankDomain());

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankBefore(final List<Long> ids, final long anchorId) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank before %d in DefaultRank domain: %s", anchorId, Iterables.toString(ids));

        final AgileRankOperationResponse response = internalAgileRankService.rankBefore(ids, anchorId, getDefaultRankDomain());

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankAfter(final List<Long> ids, final long anchorId) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank after %d in DefaultRank domain: %s", anchorId, Iterables.toString(ids));

        final AgileRankOperationResponse response = internalAgileRankService.rankAfter(ids, anchorId, getDefaultRankDomain());

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank value request in DefaultRank domain: %s", Iterables.toString(ids));

        // The delegate checks permissions by passing the current user to the rank service; results
        // are string ranks keyed by id.
        final ImmutableMap<Long, String> response = internalAgileRankService.getRankValues(ids, getDefaultRankDomain());

        LOGGER.debug("created response: %s", Iterables.toString(response.entrySet()));

        return response;
    }

    @Override
    public ImmutableMap<Long, String> getRankValuesWithoutPermissions(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank value request (no permissions) in DefaultRank domain: %s", Iterables.toString(ids));

        // Same kind of lookup, but the delegate reads ranks straight from the rank manager without
        // passing any user.
        final ImmutableMap<Long, String> response = internalAgileRankService.getRankValuesWithoutPermissions(ids, getDefaultRankDomain());

        LOGGER.debug("created response: %s", Iterables.toString(response.entrySet()));

        return response;
    }

    @Override
    public void delete(final Long id) throws Exception
    {
        Preconditions.checkNotNull(id);
        LOGGER.debug("received rank delete request in DefaultRank domain: %s", String.valueOf(id));

        // Unlike the other calls, no domain is resolved here: only the id goes to the delegate,
        // which removes it through id-based deletion.
        internalAgileRankService.delete(id);
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received sort request in DefaultRank domain: %s", Iterables.toString(ids));

        // The ordering is the delegate's, computed for the default domain, and is returned as is.
        final ImmutableList<Long> response = internalAgileRankService.sort(ids, getDefaultRankDomain());

        LOGGER.debug("created response: %s", Iterables.toString(response));

        return response;
    }

    // The default rank domain id is simply the rank custom field's numeric id; for example, a rank
    // field with id 10100 gives domain 10100. Either exception thrown here reaches every public
    // method that calls this.
    public long getDefaultRankDomain() throws AgileNotAvailableException, AgileCustomFieldNotAvailableException
    {
        final AgileCustomFieldServiceBridge customFieldServiceBridge = rankCustomFieldService.get();
        return customFieldServiceBridge.getRankField().getIdAsLong();
    }
}
