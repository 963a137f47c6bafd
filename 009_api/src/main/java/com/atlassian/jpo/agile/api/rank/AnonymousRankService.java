/*
 * Runs rank operations against the agile plugin's JpoRankService without passing a user, in a rank
 * domain the caller chooses. Each method fetches a fresh service accessor and hands it a lambda
 * that calls one service method. Ranking calls wrap the ServiceOutcome in an
 * AgileRankOperationResponse together with the requested ids. sort and getRankValues instead
 * unwrap outcome.get() into immutable Guava copies. No state is kept between calls besides the
 * injected accessor provider.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rank.BatchRankChange;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge to rank operations that don't require an authenticated user.
 */
@Component("com.atlassian.jpo.agile.api.rank.AnonymousRankService")
class AnonymousRankService
{
    /**
     * Names the rank service; getServiceAccessor pairs it with the bundle string to look the
     * service up.
     */
    private static final String RANK_SERVICE_ID = "jpoRankServiceImpl";
    private static final Log LOGGER = Log.with(AnonymousRankService.class);

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;

    @Autowired
    AnonymousRankService(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider
    )
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
    }

    /**
     * Ranks ids at the top of domain through the VirtualIds variant, which takes no user. The
     * debug arguments are built even when debug logging is off, and Joiner throws
     * NullPointerException on a null list or a null id before any service call. An empty list logs
     * an empty string and still reaches the service.
     */
    AgileRankOperationResponse rankFirst(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank first request for domain %d: %s", domain, Joiner.on(",").join(ids));
        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
                jpoRankService -> jpoRankService.rankFirstVirtualIds(ids, domain)
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Follows the same flow as rankFirst but places ids at the bottom of the domain.
     */
    AgileRankOperationResponse rankLast(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank last request for domain %d: %s", domain, Joiner.on(",").join(ids));
        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankLastVirtualIds(ids, domain)
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Places ids directly before anchorId; the anchor is only logged and forwarded, with no check
     * here.
     */
    AgileRankOperationResponse rankBefore(
            final List<Long> ids,
            final long anchorId,
            final long domain
    ) throws Exception
    {
        LOGGER.debug("rank before anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));
        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankBeforeVirtualIds(ids, anchorId, domain)
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Mirrors rankBefore but places ids directly after anchorId.
     */
    AgileRankOperationResponse rankAfter(final List<Long> ids, final long anchorId, final long domain) throws Exception
    {
        LOGGER.debug("rank after anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));

        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankAfterVirtualIds(ids, anchorId, domain)
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Returns each id's rank value string in the domain. ImmutableMap.copyOf throws
     * NullPointerException if the returned map holds null keys or values. Errors in the outcome
     * are not logged here.
     */
    ImmutableMap<Long, String> getRankValues(final Collection<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank value request for domain %d: %s", domain, Joiner.on(",").join(ids));
        final ServiceOutcome<Map<Long, String>> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.getLexoRankValues(ids, domain)
        );

        return ImmutableMap.copyOf(outcome.get());
    }

    /**
     * Orders ids by their rank in the domain and writes no debug line. It logs any outcome errors
     * before copying outcome.get(), so errors are recorded even if the ImmutableList copy then
     * fails on a null element.
     */
    ImmutableList<Long> sort(final Collection<Long> ids, final long domain) throws Exception
    {
        final ServiceOutcome<List<Long>> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.sort(ids, domain)
        );

        logErrors(outcome.getErrors().getErrors());
        return ImmutableList.copyOf(outcome.get());
    }

    /**
     * Writes one error line that lists every item; a null or empty collection logs nothing.
     */
    private static void logErrors(final Collection<ErrorCollection.ErrorItem> errors)
    {
        if (errors != null && !errors.isEmpty())
        {
            LOGGER.error("Agile call returned errors: %s", Joiner.on(",").join(errors));
        }
    }

    /**
     * Builds a new accessor on every call, with nothing cached; the string literal and
     * RANK_SERVICE_ID together identify the service to use.
     */
    private BundleServiceAccessor<JpoRankService> getServiceAccessor()
    {
        return bundleServiceAccessorProvider.createUnsafeServiceAccessor("com.pyxis.greenhopper.jira", RANK_SERVICE_ID);
    }
}
