/*
 * Runs rank operations against the agile plugin's JpoRankService on behalf of the current user
 * from JiraAuthenticationContext, in a rank domain the caller chooses. Each method gets a fresh
 * service accessor and passes it a lambda that calls the service method taking a user. Ranking
 * results are wrapped with the requested ids in an AgileRankOperationResponse. delete returns
 * nothing and only logs outcome errors. Unlike AnonymousRankService, this class offers delete but
 * no sort or rank-value reads.
 */
package com.atlassian.jpo.agile.api.rank;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rank.BatchRankChange;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge to rank operations that require authentication.
 */
@Component("com.atlassian.jpo.agile.api.rank.AuthorizedRankService")
class AuthorizedRankService
{
    /**
     * Uses the same service id as AnonymousRankService, so both classes reach the same rank
     * service and differ only in which of its methods they call.
     */
    private static final String RANK_SERVICE_ID = "jpoRankServiceImpl";
    private static final Log LOGGER = Log.with(AuthorizedRankService.class);

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    /**
     * This is read inside each lambda, so the user passed is the one current when the accessor
     * runs it.
     */
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    AuthorizedRankService(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final JiraAuthenticationContext authenticationContext
    )
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.authenticationContext = authenticationContext;
    }

    /**
     * Ranks ids at the top of domain as the current user. The debug line is built even when debug
     * logging is off, and Joiner throws NullPointerException on a null list or a null id.
     */
    AgileRankOperationResponse rankFirst(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank first request for domain %d: %s", domain, Joiner.on(",").join(ids));
        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
                jpoRankService -> jpoRankService.rankFirst(ids, domain, authenticationContext.getUser())
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Follows the same flow as rankFirst but ranks ids at the bottom of the domain.
     */
    AgileRankOperationResponse rankLast(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank last request for domain %d: %s", domain, Joiner.on(",").join(ids));
        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankLast(ids, domain, authenticationContext.getUser())
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Ranks ids directly before anchorId as the current user; the anchor is forwarded without any
     * check.
     */
    AgileRankOperationResponse rankBefore(
            final List<Long> ids,
            final long anchorId,
            final long domain
    ) throws Exception
    {
        LOGGER.debug("rank before anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));
        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankBefore(ids, anchorId, domain, authenticationContext.getUser())
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Ranks ids directly after anchorId, mirroring rankBefore.
     */
    AgileRankOperationResponse rankAfter(final List<Long> ids, final long anchorId, final long domain) throws Exception
    {
        LOGGER.debug("rank after anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));

        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.rankAfter(ids, anchorId, domain, authenticationContext.getUser())
        );

        return AgileRankOperationResponse.create(outcome, ids);
    }

    /**
     * Takes no domain; the single id is wrapped in a one-element list because deleteIds takes a
     * list. The Void outcome carries no value, so errors in it are logged rather than thrown.
     */
    void delete(final long id) throws Exception
    {
        final ServiceOutcome<Void> outcome = getServiceAccessor().perform(
            jpoRankService -> jpoRankService.deleteIds(Lists.newArrayList(id), authenticationContext.getUser())
        );

        logErrors(outcome.getErrors().getErrors());
    }

    /**
     * Writes one error line that lists all items; a null or empty collection logs nothing.
     */
    private static void logErrors(final Collection<ErrorCollection.ErrorItem> errors)
    {
        if (errors != null && !errors.isEmpty())
        {
            LOGGER.error("Agile call returned errors: %s", Joiner.on(",").join(errors));
        }
    }

    /**
     * Creates a fresh accessor on each call, using the same bundle string and service id as
     * AnonymousRankService.
     */
    private BundleServiceAccessor<JpoRankService> getServiceAccessor()
    {
        return bundleServiceAccessorProvider.createUnsafeServiceAccessor("com.pyxis.greenhopper.jira", RANK_SERVICE_ID);
    }
}
