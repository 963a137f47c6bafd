/*
 * Bridges search calls onto Jira's SearchService for versions from 7.0, where the service takes
 * ApplicationUser directly, so search and parseQuery are plain delegations. Project extraction
 * resolves the query context and unions the project ids of all its project and issue-type
 * contexts. The variant without permissions resolves that context as the first system
 * administrator found, or with no user when none is returned.
 */
package com.atlassian.jpo.jira.api.issue.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.jql.context.QueryContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.search.SearchServiceBridge;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.query.Query;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.search.SearchServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class SearchServiceBridge70 implements SearchServiceBridge {
    /**
     * Used only to warn when no system administrator can be found.
     */
    private final static com.atlassian.pocketknife.api.logging.Log LOGGER = Log.with(SearchServiceBridge70.class);
    private final SearchService searchService;
    private final UserUtil userUtil;

    @Autowired
    public SearchServiceBridge70(SearchService searchService, UserUtil userUtil) {
        this.searchService = searchService;
        this.userUtil = userUtil;
    }

    @Override
    public SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException {
        return searchService.search(searcher, query, pager);
    }

    @Override
    public SearchService.ParseResult parseQuery(ApplicationUser searcher, String query) {
        return searchService.parseQuery(searcher, query);
    }

    @Override
    public Set<Long> getProjectFromQuery(final ApplicationUser applicationUser, final Query query) {
        // Guava's Optional.of rejects null, so a null user throws NullPointerException here.
        return getProjectFromQuery(Optional.of(applicationUser), query);
    }

    @Override
    public Set<Long> getProjectFromQueryWithoutPermissions(final Query query) {
        return getProjectFromQuery(getSomeSysAdmin(), query);
    }

    private Set<Long> getProjectFromQuery(final Optional<ApplicationUser> optionalUser, final Query query) {
        // An absent user is passed as null to the query-context call.
        final QueryContext queryContext = searchService.getQueryContext(optionalUser.orNull(), query);

        // A set merges project ids repeated across contexts; a query with no contexts yields an
        // empty set.
        final Set<Long> projectIds = Sets.newHashSet();
        for (QueryContext.ProjectIssueTypeContexts contexts : queryContext.getProjectIssueTypeContexts()) {
            projectIds.addAll(contexts.getProjectIdInList());
        }

        return projectIds;
    }

    private Optional<ApplicationUser> getSomeSysAdmin() {
        // The unchecked double cast through the raw Collection views the returned collection as
        // ApplicationUser elements.
        final Collection<ApplicationUser> sysAdmins = (Collection<ApplicationUser>) (Collection) userUtil.getJiraSystemAdministrators();
        if (sysAdmins != null && !sysAdmins.isEmpty()) {
            // Picks the first administrator in iteration order; fromNullable turns a null first
            // element into absent.
            return Optional.fromNullable(Iterables.getFirst(sysAdmins, null));
        } else {
            // an instance without a sysadmin is unexpected; fall back to searching without a user
            LOGGER.warn("no sysadmin user found - Portfolio search will use fallback");
            return Optional.absent();
        }
    }
}
