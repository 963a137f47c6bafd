/*
 * Version-neutral access to host issue search: run a paged query as a user, parse a query string
 * into a ParseResult, and return a set of Long ids for a query, either for a given user or with no
 * user passed.
 */
package com.atlassian.jpo.jira.api.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.Set;

/**
 * Runs host issue searches.
 */
public interface SearchServiceBridge
{
    SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException;

    SearchService.ParseResult parseQuery(ApplicationUser searcher, String query);

    Set<Long> getProjectFromQuery(ApplicationUser applicationUser, Query query);

    Set<Long> getProjectFromQueryWithoutPermissions(Query query);
}
