/*
 * Creates, shares globally and deletes saved Jira filters as whichever user the login manager
 * reports at the moment of each call. Every public create overload ends in the private Query-based
 * createFilter; string JQL is first parsed through the search service proxy. Each service call
 * builds its own service context, so a change of logged-in user between calls takes effect at
 * once.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.sharing.SharedEntity;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.query.Query;
import com.atlassian.query.QueryImpl;

public class JiraFilterUtils implements FilterUtils {
    private final JiraLoginManager loginManager;
    private final SearchRequestService searchRequestService;
    private final SearchServiceBridgeProxy searchServiceProxy;

    public JiraFilterUtils(JiraLoginManager loginManager, SearchRequestService searchRequestService, SearchServiceBridgeProxy searchServiceProxy) {
        this.loginManager = loginManager;
        this.searchRequestService = searchRequestService;
        this.searchServiceProxy = searchServiceProxy;
    }

    @Override
    public SearchRequest createFilter() {
        // An empty QueryImpl skips JQL parsing entirely, giving a filter with no clauses.
        return createFilter(new QueryImpl(), "Empty Filter");
    }

    @Override
    public SearchRequest createFilter(String jql) {
        return createFilter(jql, "Some Filter");
    }

    @Override
    public SearchRequest createFilterWithName(String filterName) {
        // The fixed JQL still goes through parsing, so this fails if the project key does not
        // resolve for the current user.
        return createFilter("project = FOO", filterName);
    }

    @Override
    public SearchRequest createFilter(String jql, String filterName) {
        // Parsing runs as the logged-in user; an invalid result throws with the JQL and its error
        // messages instead of saving anything.
        SearchService.ParseResult parseResult = searchServiceProxy.get().parseQuery(loginManager.getLoggedInUser(), jql);
        if (!parseResult.isValid()) {
            throw new RuntimeException("Could not create filter as the JQL does not parse: " + jql + " " + parseResult.getErrors().getErrorMessages());
        }
        return createFilter(parseResult.getQuery(), filterName);
    }

    private SearchRequest createFilter(Query query, String filterName) {
        // The logged-in user becomes the filter owner, and the description is always the same
        // fixed text.
        SearchRequest filter = new SearchRequest(query, loginManager.getLoggedInUser(), filterName, "Search Description");
        return searchRequestService.createFilter(getServiceContext(), filter);
    }

    @Override
    public void shareFilterGlobally(long filterId) {
        SearchRequest filterToShare = searchRequestService.getFilter(getServiceContext(), filterId);

        // A null lookup result for this id is turned into an exception before any update.
        if (filterToShare == null) {
            throw new RuntimeException("Could not share filter " + filterId + " as it does not exist for the current user");
        }

        filterToShare.setPermissions(SharedEntity.SharePermissions.GLOBAL);
        // The global permission set on the fetched object is written back only by this update
        // call.
        searchRequestService.updateFilter(getServiceContext(), filterToShare);
    }

    @Override
    public void deleteFilter(long filterId) {
        ApplicationUser user = loginManager.getLoggedInUser();
        JiraServiceContextImpl serviceContext = new JiraServiceContextImpl(user);

        searchRequestService.deleteFilter(serviceContext, filterId);
    }

    /**
     * A new context is built on every call rather than cached, so it always reflects the current
     * login.
     */
    private JiraServiceContext getServiceContext() {
        return new JiraServiceContextImpl(loginManager.getLoggedInUser());
    }
}
