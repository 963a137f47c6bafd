/*
 * Exposes ranking, rank lookup, sorting and rank deletion for items in one fixed rank domain by
 * forwarding each call to InternalAgileRankService with the constant domain id. The domain is a
 * compile-time constant, so no custom field lookup is made and this bridge cannot fail for an
 * unavailable rank field the way the default-domain bridge can. Each method rejects a null
 * argument with a NullPointerException before doing anything else, logs the request and result at
 * debug level, and returns the delegate's result without change.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.agile.api.rank.AgileVersionDomainRankServiceBridge;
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
 * Ranks and sorts items in the Version rank domain
 */
@Component ("com.atlassian.jpo.agile.api.AgileVersionDomainRankServiceBridgeJpo")
@MultipleSupportedVersions (
        {
                // These are the same three version ranges as the default-domain bridge, which
                // leaves 7.0 up to but not including 7.0.9 uncovered.
                @SupportedVersions (minInclusive = "6.7.12", maxExclusive = "7.0"),
                @SupportedVersions (minInclusive = "7.0.9", maxExclusive = "7.1"),
                @SupportedVersions (minInclusive = "7.1")
        })
public class AgileVersionDomainRankServiceBridgeJpo implements AgileVersionDomainRankServiceBridge
{
    private static final Log LOGGER = Log.with(AgileVersionDomainRankServiceBridgeJpo.class);

    // fixed rank domain id used for versions
    private static final long VERSION_DOMAIN = -859340285902835L;

    // This rank service and the static logger are the only state the bridge holds.
    private final InternalAgileRankService internalAgileRankService;

    @Autowired
    public AgileVersionDomainRankServiceBridgeJpo(final InternalAgileRankService internalAgileRankService)
    {
        this.internalAgileRankService = internalAgileRankService;
    }

    @Override
    public AgileRankOperationResponse rankFirst(final List<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank first in Version domain: %s", Iterables.toString(ids));

        // Every ranking call carries VERSION_DOMAIN, so only ranks in that domain are changed.
        final AgileRankOperationResponse response = internalAgileRankService.rankFirst(ids, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankLast(final List<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank last in Version domain: %s", Iterables.toString(ids));

        final AgileRankOperationResponse response = internalAgileRankService.rankLast(ids, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankBefore(final List<Long> ids, final long anchorId) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank before %d in Version domain: %s", anchorId, Iterables.toString(ids));

        // The anchor is looked up in the same fixed domain. If any single id fails, the delegate
        // throws instead of returning a response.
        final AgileRankOperationResponse response = internalAgileRankService.rankBefore(ids, anchorId, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public AgileRankOperationResponse rankAfter(final List<Long> ids, final long anchorId) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank after %d in Version domain: %s", anchorId, Iterables.toString(ids));

        final AgileRankOperationResponse response = internalAgileRankService.rankAfter(ids, anchorId, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", response);

        return response;
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank value request in Version domain: %s", Iterables.toString(ids));

        // The delegate checks this lookup against the current user, whereas
        // getRankValuesWithoutPermissions reads ranks without any user.
        final ImmutableMap<Long, String> response = internalAgileRankService.getRankValues(ids, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", Iterables.toString(response.entrySet()));

        return response;
    }

    @Override
    public ImmutableMap<Long, String> getRankValuesWithoutPermissions(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received rank value request (no permissions) in Version domain: %s", Iterables.toString(ids));

        final ImmutableMap<Long, String> response = internalAgileRankService.getRankValuesWithoutPermissions(ids, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", Iterables.toString(response.entrySet()));

        return response;
    }

    @Override
    public void delete(final Long id) throws Exception
    {
        Preconditions.checkNotNull(id);
        LOGGER.debug("received rank delete request in Version domain: %s", String.valueOf(id));

        // The domain constant is not passed here, so this is the same id-based deletion that the
        // default-domain bridge performs.
        internalAgileRankService.delete(id);
    }

    @Override
    public ImmutableList<Long> sort(final Collection<Long> ids) throws Exception
    {
        Preconditions.checkNotNull(ids);
        LOGGER.debug("received sort request in Version domain: %s", Iterables.toString(ids));

        // Ordering comes from ranks in VERSION_DOMAIN. Errors reported by the service are only
        // logged by the delegate, not thrown.
        final ImmutableList<Long> response = internalAgileRankService.sort(ids, VERSION_DOMAIN);

        LOGGER.debug("created response: %s", Iterables.toString(response));

        return response;
    }
}
