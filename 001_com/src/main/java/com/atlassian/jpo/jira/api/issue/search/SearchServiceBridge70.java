/*
 * Implements SearchServiceBridge for versions 7.0 and above by forwarding searches and JQL parsing
 * to the injected SearchService, passing the caller's ApplicationUser unchanged.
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

@Component("com.atlassian.jpo.jira.api.issue.search.SearchServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class SearchServiceBridge70 implements SearchServiceBridge
{
    private final SearchService searchService;

    @Autowired
    public SearchServiceBridge70(SearchService searchService)
    {
        this.searchService = searchService;
    }

    @Override
    public SearchResults search(final ApplicationUser user, final Query query, final PagerFilter pager)
            throws SearchException
    {
        // The pager limits which page of hits is returned. A SearchException from the service
        // propagates to the caller unwrapped.
        return searchService.search(user, query, pager);
    }

    @Override
    public SearchService.ParseResult parseQuery(final ApplicationUser user, final String jiraQueryString)
    {
        // Returns the service's ParseResult as is. No exception is declared, so parse problems
        // reach the caller only through that result.
        return searchService.parseQuery(user, jiraQueryString);
    }
}
