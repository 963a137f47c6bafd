package com.atlassian.jpo.jira.api.search;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.jql.context.QueryContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.query.Query;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *  Search service bridge for JIRA versions before 7.0, converting application users to directory users.
 */
@Component("com.atlassian.jpo.jira.api.search.SearchServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class SearchServiceBridge63 implements SearchServiceBridge {

    private static final Log LOGGER = Log.with(SearchServiceBridge63.class);

    private final SearchService searchService;
    private final UserUtil userUtil;

    @Autowired
    public SearchServiceBridge63(SearchService searchService, UserUtil userUtil) {
        this.searchService = searchService;
        this.userUtil = userUtil;
    }

    @Override
    public SearchResults search(ApplicationUser searcher, Query query, PagerFilter pager) throws SearchException {
        // Search before 7.0 takes a directory User, so the ApplicationUser is converted before
        // each call.
        return searchService.search(ApplicationUsers.toDirectoryUser(searcher), query, pager);
    }

    /**
     * Parses the jql string as the given user, converted to a directory user.
     *
     * @param searcher the search user
     * @param query the jql query string that has to be parsed
     * @return The parse result of the query.
     */
    @Override
    public SearchService.ParseResult parseQuery(ApplicationUser searcher, String query) {
        return searchService.parseQuery(ApplicationUsers.toDirectoryUser(searcher), query);
    }

    /**
     * This Method returns the related ProjectIds or an empty set, using the query context of the given user.
     * @param applicationUser behalf user
     * @param query the jql query
     * @return a set of project Ids
     */
    @Override
    public Set<Long> getProjectFromQuery(ApplicationUser applicationUser, Query query) {
        // If the conversion yields null, Optional.of throws NullPointerException here instead of
        // searching with no user.
        return getProjectFromQuery(Optional.of(ApplicationUsers.toDirectoryUser(applicationUser)), query);
    }

    /**
     * This Method returns the related ProjectIds or an empty set, using some sysadmin user if one exists.
     * @param query the jql query
     * @return a set of project Ids
     */
    @Override
    public Set<Long> getProjectFromQueryWithoutPermissions(Query query) {
        // Runs the query context as an admin so it is not narrowed by a caller's permissions. With
        // no admin found, a null user is passed instead.
        return getProjectFromQuery(getSomeSysAdmin(), query);
    }

    /**
     * This Method returns the related ProjectIds or an empty set from the query context of the user.
     * @param user The user, or absent
     * @param query the jql query
     * @return a set of project Ids
     */
    private Set<Long> getProjectFromQuery(Optional<User> user, Query query) {
        final QueryContext queryContext = searchService.getQueryContext(user.orNull(), query);
        // A set, so a project that appears in several project/issue-type contexts is listed once.
        // An empty context gives an empty set.
        final Set<Long> projectIds = Sets.newHashSet();

        for (QueryContext.ProjectIssueTypeContexts projectIssueTypeContexts : queryContext.getProjectIssueTypeContexts()) {
            projectIds.addAll(projectIssueTypeContexts.getProjectIdInList());
        }

        return projectIds;
    }

    /**
     * @return some sysadmin, or absent if none was found
     */
    private Optional<User> getSomeSysAdmin() {
        final Collection<User> sysAdmins = userUtil.getJiraSystemAdministrators();
        // A null result and an empty result both count as no admin found.
        if (sysAdmins != null && !sysAdmins.isEmpty()) {
            // Which admin is used depends on the collection's iteration order.
            return Optional.of(Iterables.getFirst(sysAdmins, null));
        } else {
            LOGGER.warn("no sysadmin user found - Portfolio search will use fallback");
            return Optional.absent();
        }
    }

}
