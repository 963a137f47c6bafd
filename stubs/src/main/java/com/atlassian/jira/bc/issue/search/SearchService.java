// Stand-in for the host issue search, over the in-memory host issues (understands project clauses only).
package com.atlassian.jira.bc.issue.search;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.jql.context.QueryContext;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.util.MessageSet;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.query.Query;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchService
{
    public static class ParseResult
    {
        private final Query query;
        private final MessageSet errors;

        ParseResult(final Query query, final MessageSet errors)
        {
            this.query = query;
            this.errors = errors;
        }

        public Query getQuery()
        {
            return query;
        }

        public MessageSet getErrors()
        {
            return errors;
        }

        public boolean isValid()
        {
            return !errors.hasAnyErrors();
        }
    }

    private InMemoryHost host()
    {
        return InMemoryHost.get();
    }

    /**
     * Only checks that the parentheses balance, unlike Jira, which parses the full JQL grammar and
     * reports any syntax error; here any string with balanced parentheses gives a valid result.
     */
    public ParseResult parseQuery(final User searcher, final String query)
    {
        final MessageSet errors = new MessageSet();
        int depth = 0;
        for (final char c : (query == null ? "" : query).toCharArray())
        {
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0)
            {
                break;
            }
        }
        if (depth != 0)
        {
            errors.addErrorMessage("Error in the JQL Query: unbalanced parentheses.");
        }
        return new ParseResult(depth == 0 ? new Query(query) : null, errors);
    }

    /** Projects the query names that the user may browse (all browsable projects when it names none). */
    public QueryContext getQueryContext(final User searcher, final Query query)
    {
        final List<QueryContext.ProjectIssueTypeContexts> contexts = new ArrayList<QueryContext.ProjectIssueTypeContexts>();
        for (final Project project : projects(ApplicationUsers.from(searcher), query))
        {
            contexts.add(new QueryContext.ProjectIssueTypeContexts(project.getId()));
        }
        return new QueryContext(contexts);
    }

    public SearchResults search(final User searcher, final Query query, final PagerFilter pager) throws SearchException
    {
        final Set<Long> projectIds = new HashSet<Long>();
        for (final Project project : projects(ApplicationUsers.from(searcher), query))
        {
            projectIds.add(project.getId());
        }
        // Matches on the project clause alone, unlike Jira, which applies every clause of the
        // query.
        final List<Issue> matches = new ArrayList<Issue>();
        for (final MutableIssue issue : host().issues.values())
        {
            if (projectIds.contains(issue.getProjectId()))
            {
                matches.add(issue);
            }
        }
        final int from = Math.min(pager.getStart(), matches.size());
        final int to = (int) Math.min((long) from + pager.getMax(), matches.size());
        return new SearchResults(new ArrayList<Issue>(matches.subList(from, to)), matches.size(), pager);
    }

    private List<Project> projects(final ApplicationUser searcher, final Query query)
    {
        final Set<String> references = query.getProjectReferences();
        final List<Project> projects = new ArrayList<Project>();
        for (final Project project : host().projects.values())
        {
            final boolean named = references.isEmpty() || references.contains(project.getKey()) || references.contains(String.valueOf(project.getId()))
                    || references.contains(project.getName());
            if (named && host().hasPermission(ProjectPermissions.BROWSE_PROJECTS.permissionKey(), project.getId(), searcher))
            {
                projects.add(project);
            }
        }
        return projects;
    }
}
