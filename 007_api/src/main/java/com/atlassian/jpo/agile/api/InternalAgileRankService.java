/*
 * Carries out rank operations for the bridges by fetching JpoRankService or LexoRankManager from
 * another plugin bundle on every call and running the work inside a ServiceCallback. Most calls
 * pass the current user from the authentication context, while getRankValuesWithoutPermissions
 * goes straight to LexoRankManager with no user. Ranking calls turn the batch outcome into an
 * AgileRankOperationResponse through toResponse, which throws if any single id failed. Rank value
 * lookup, sort and delete only log reported errors and carry on. Apart from the injected accessor
 * provider and authentication context, the class keeps no state.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.greenhopper.api.rank.RankChange;
import com.atlassian.greenhopper.manager.lexorank.LexoRankManager;
import com.atlassian.greenhopper.model.lexorank.LexoRank;
import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rank.BatchRankChange;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.agile.api.rank.BatchAgileRankException;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.agile.api.InternalAgileRankService")
class InternalAgileRankService
{
    // These are the names under which getServiceAccessor and getLexoRankManagerAccessor fetch the
    // two services from the bundle.
    private static final String RANK_SERVICE_ID = "jpoRankServiceImpl";
    private static final String LEXORANK_MANAGER_ID = "lexoRankManagerImpl";

    private static final Log LOGGER = Log.with(InternalAgileRankService.class);

    private final BundleServiceAccessorProvider bundleServiceAccessorProvider;
    // The current user is read from this at the moment each callback runs, not when this component
    // is created.
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    InternalAgileRankService(final BundleServiceAccessorProvider bundleServiceAccessorProvider, final JiraAuthenticationContext authenticationContext)
    {
        this.bundleServiceAccessorProvider = bundleServiceAccessorProvider;
        this.authenticationContext = authenticationContext;
    }

    AgileRankOperationResponse rankFirst(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank first request for domain %d: %s", domain, Joiner.on(",").join(ids));

        // A fresh accessor is created for each call, and the callback runs with the service it
        // resolves; the user is read inside the callback.
        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankFirst(ids, domain, authenticationContext.getUser());
            }
        });

        // The successful changes and the per-id error map both come from the same BatchRankChange,
        // and toResponse decides whether to return or throw.
        return toResponse(outcome.get().getSuccessfulRankChanges(), outcome.get().getErrorCollections());
    }

    AgileRankOperationResponse rankLast(final List<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank last request for domain %d: %s", domain, Joiner.on(",").join(ids));

        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankLast(ids, domain, authenticationContext.getUser());
            }
        });

        return toResponse(outcome.get().getSuccessfulRankChanges(), outcome.get().getErrorCollections());
    }

    AgileRankOperationResponse rankBefore(final List<Long> ids, final long anchorId, final long domain) throws Exception
    {
        LOGGER.debug("rank before anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));

        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankBefore(ids, anchorId, domain, authenticationContext.getUser());
            }
        });

        return toResponse(outcome.get().getSuccessfulRankChanges(), outcome.get().getErrorCollections());
    }

    AgileRankOperationResponse rankAfter(final List<Long> ids, final long anchorId, final long domain) throws Exception
    {
        LOGGER.debug("rank after anchor %d request for domain %d: %s", anchorId, domain, Joiner.on(",").join(ids));

        final ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankAfter(ids, anchorId, domain, authenticationContext.getUser());
            }
        });

        return toResponse(outcome.get().getSuccessfulRankChanges(), outcome.get().getErrorCollections());
    }

    ImmutableMap<Long, String> getRankValues(final Collection<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank value request for domain %d: %s", domain, Joiner.on(",").join(ids));

        final ServiceOutcome<Map<Long, String>> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<Map<Long, String>>>()
        {
            @Override
            public ServiceOutcome<Map<Long, String>> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getLexoRankValues(ids, domain, authenticationContext.getUser());
            }
        });

        // Errors are logged but not thrown, and whatever map outcome.get() holds is returned
        // regardless.
        logErrors(outcome.getErrors().getErrors());

        // The caller receives an immutable copy, and Guava's ImmutableMap.copyOf rejects a null
        // key or value with a NullPointerException.
        return ImmutableMap.copyOf(outcome.get());
    }

    ImmutableMap<Long, String> getRankValuesWithoutPermissions(final Collection<Long> ids, final long domain) throws Exception
    {
        LOGGER.debug("rank value request (no permissions) for domain %d: %s", domain, Joiner.on(",").join(ids));

        final Map<Long, String> outcome = getLexoRankManagerAccessor().perform(new ServiceCallback<LexoRankManager, Map<Long, String>>()
        {
            @Override
            public Map<Long, String> perform(LexoRankManager lexoRankManager)
                    throws Exception
            {
                // LexoRank objects are read directly from the manager for the given domain, with
                // no user involved.
                final Map<Long, LexoRank> rankValues = lexoRankManager.getRankValues(domain, ids);
                // transformValues returns a lazy view, so toString runs on each LexoRank only when
                // ImmutableMap.copyOf below iterates the view, after the callback has returned.
                return Maps.transformValues(rankValues, new Function<LexoRank, String>()
                {
                    @Override
                    public String apply(final LexoRank lexoRank)
                    {
                        return lexoRank.toString();
                    }
                });
            }
        });

        return ImmutableMap.copyOf(outcome);
    }

    ImmutableList<Long> sort(final Collection<Long> ids, final long domain) throws Exception
    {
        final ServiceOutcome<List<Long>> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<List<Long>>>()
        {
            @Override
            public ServiceOutcome<List<Long>> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.sort(ids, domain, authenticationContext.getUser());
            }
        });

        // As with rank values, reported errors are only logged, and the list held by the outcome
        // is copied and returned.
        logErrors(outcome.getErrors().getErrors());

        return ImmutableList.copyOf(outcome.get());
    }

    // No domain is passed, so every id from minInclusive through maxInxlusive is removed in all
    // domains at once; a range of 100 to 105 covers six ids. Success is reported as the outcome's
    // validity, and errors are not logged.
    boolean deleteIdsInRangeInAllDomains(final long minInclusive, final long maxInxlusive) throws Exception
    {
        final ServiceOutcome<Void> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<Void>>()
        {
            @Override
            public ServiceOutcome<Void> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.deleteIdsBetween(minInclusive, maxInxlusive, authenticationContext.getUser());
            }
        });

        return outcome.isValid();
    }


    // The single id is wrapped in a one-element list for deleteIds. Errors are only logged, so the
    // caller sees no failure.
    public void delete(final Long id) throws Exception
    {
        final ServiceOutcome<Void> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<Void>>()
        {
            @Override
            public ServiceOutcome<Void> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.deleteIds(Lists.newArrayList(id), authenticationContext.getUser());
            }
        });

        logErrors(outcome.getErrors().getErrors());
    }

    // A non-empty error map makes the whole batch throw, even though some ids may already have
    // moved. For example, changes for 10 and 11 plus an error keyed 12 throw a
    // BatchAgileRankException holding {10, 11} as succeeded and {12} as failed. With an empty map,
    // a response carrying the successful ids is returned.
    private static AgileRankOperationResponse toResponse(final List<RankChange> rankChanges, final Map<Long, ErrorCollection> errorMap) throws Exception
    {
        if (!errorMap.isEmpty()) // NO this doesn't indicate failure at all, it means we have 1 or more individual failures
        {
            LOGGER.error("Agile call returned errors: %s", Joiner.on(",").withKeyValueSeparator("=").join(errorMap));
            throw new BatchAgileRankException(extractIds(rankChanges), errorMap.keySet());
        }

        final AgileRankOperationResponse response = new AgileRankOperationResponse(extractIds(rankChanges));

        LOGGER.debug("created response: %s", response);

        return response;
    }

    private static Set<Long> extractIds(final List<RankChange> rankChanges)
    {
        // Because a HashSet is used, duplicate issue ids among the changes collapse to one entry
        // and the order of the changes is lost.
        final Set<Long> ids = Sets.newHashSetWithExpectedSize(rankChanges.size());
        for (RankChange rankChange : rankChanges)
        {
            ids.add(rankChange.getIssueId());
        }

        return ids;
    }

    private static void logErrors(final Collection<ErrorCollection.ErrorItem> errors)
    {
        // A null error list and an empty one are both treated as no errors.
        if (errors != null && !errors.isEmpty())
        {
            LOGGER.error("Agile call returned errors: %s", Joiner.on(",").join(errors));
        }
    }

    private BundleServiceAccessor<JpoRankService> getServiceAccessor()
    {
        // A new accessor is created on every call, so the service is looked up each time rather
        // than cached; the first argument names the bundle to search.
        return bundleServiceAccessorProvider.createUnsafeServiceAccessor("com.pyxis.greenhopper.jira", RANK_SERVICE_ID);
    }

    private BundleServiceAccessor<LexoRankManager> getLexoRankManagerAccessor()
    {
        return bundleServiceAccessorProvider.createUnsafeServiceAccessor("com.pyxis.greenhopper.jira", LEXORANK_MANAGER_ID);
    }
}
