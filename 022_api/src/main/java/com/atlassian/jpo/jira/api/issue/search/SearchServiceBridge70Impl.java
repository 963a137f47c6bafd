/*
 * Runs and parses issue queries through the injected SearchService, behind a SearchServiceBridge
 * interface from another package, for versions from 7.0. parseQuery turns query text into a
 * ParseResult for a user. search runs a Query object for a user under a PagerFilter.
 */
package com.atlassian.jpo.jira.api.issue.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.jira.api.search.SearchServiceBridge;
import com.atlassian.query.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class SearchServiceBridge70Impl implements SearchServiceBridge
{
    private final SearchService service;

    @Autowired
    public SearchServiceBridge70Impl(final SearchService searchService)
    {
        this.service = searchService;
    }

    // The PagerFilter decides which slice of matching issues comes back; a SearchException is not
    // caught here.
    public SearchResults search(final ApplicationUser user, final Query query, final PagerFilter filter) throws SearchException
    {
        return service.search(user, query, filter);
    }

    // The query text is parsed as the given user, and the ParseResult is returned without checking
    // here whether parsing succeeded.
    public SearchService.ParseResult parseQuery(final ApplicationUser parseUser, final String query)
    {
        return service.parseQuery(parseUser, query);
    }
}
