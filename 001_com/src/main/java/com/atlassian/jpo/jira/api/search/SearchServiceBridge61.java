/*
 * Search bridge for versions below 7.0 that passes searching and query parsing to the injected
 * SearchService. Before each call it converts the ApplicationUser caller to a directory User with
 * ApplicationUsers.toDirectoryUser. Results and parse outcomes come back unchanged.
 */
package com.atlassian.jpo.jira.api.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.query.Query;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link SearchServiceBridge} for JIRA prior to 7.0.
 *
 */
@Component("com.atlassian.jpo.jira.api.search.SearchServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class SearchServiceBridge61 implements SearchServiceBridge {

    private final SearchService searchService;

    @Autowired
    public SearchServiceBridge61(SearchService searchService) {
        this.searchService = searchService;
    }

    @Override
    public SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException {
        // Paging is left to the underlying service through the PagerFilter; this method applies no
        // limit of its own.
        return searchService.search(ApplicationUsers.toDirectoryUser(searcher), query, pager);
    }

    @Override
    public SearchService.ParseResult parseQuery(ApplicationUser searcher, String query) {
        return searchService.parseQuery(ApplicationUsers.toDirectoryUser(searcher), query);
    }
}
