/*
 * Lists host issues for a set of issue sources. The context service turns the sources into project
 * ids, and a "project in (...)" JQL query is parsed and run for the logged-in user without paging.
 * A result is kept only when its summary passes the filter and none of its fix versions is
 * excluded. Kept issues stay in search result order and carry the fix version ids collected on the
 * way.
 */
package com.atlassian.jpo.issue;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.issue.data.Issue;
import com.atlassian.jpo.issue.filter.IssueFilter;
import com.atlassian.jpo.issuesource.context.IssueSourceContextService;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.issuesource.lucene.IssueSourceTranslationException;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.issue.DefaultIssueService")
public class DefaultIssueService implements IssueService
{
    // Turns issue sources into distinct project ids in source order.
    private final IssueSourceContextService contextService;
    private final SearchServiceBridgeProxy searchService;
    // Supplies the logged-in user for both parsing and running the query.
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public DefaultIssueService(final IssueSourceContextService contextService, final SearchServiceBridgeProxy searchService,
                               final JiraAuthenticationContext authenticationContext)
    {
        this.contextService = contextService;
        this.searchService = searchService;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public List<Issue> getIssues(final List<IssueSource> issueSources, final List<Long> excludedVersions, final IssueFilter filter)
            throws IssueSourceTranslationException, SearchException
    {
        final List<Long> projectIds = contextService.getProjectIds(issueSources);
        final List<Issue> issues = Lists.newArrayList();
        // Returns the empty list before a query with an empty project list is ever built.
        if (projectIds.isEmpty())
        {
            return issues;
        }
        // For example, project ids 10 and 12 give "project in (10, 12)".
        final String jql = "project in (" + Joiner.on(", ").join(projectIds) + ")";
        // The unlimited pager filter returns every matching issue in one result rather than one
        // page of them.
        final SearchResults results = searchService.get().search(authenticationContext.getLoggedInUser(),
                searchService.get().parseQuery(authenticationContext.getLoggedInUser(), jql).getQuery(), PagerFilter.getUnlimitedFilter());
        for (com.atlassian.jira.issue.Issue issue : results.getIssues())
        {
            // Fix version ids are collected once and used twice: for the exclusion check and in
            // the returned Issue.
            final List<Long> fixVersions = Lists.newArrayList();
            for (Version version : issue.getFixVersions())
            {
                fixVersions.add(version.getId());
            }
            // Collections.disjoint is true when no id is shared. With fix versions [3, 5] and
            // excluded [5] the issue is dropped, while an issue with no fix versions always passes
            // this check.
            if (filter.accepts(issue.getSummary()) && Collections.disjoint(fixVersions, excludedVersions))
            {
                issues.add(new Issue(issue.getId(), issue.getKey(), issue.getSummary(), issue.getIssueTypeId(), issue.getProjectId(), fixVersions));
            }
        }
        return issues;
    }
}
