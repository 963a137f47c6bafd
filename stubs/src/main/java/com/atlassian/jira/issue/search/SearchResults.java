// Stand-in for the host search result page.
package com.atlassian.jira.issue.search;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.web.bean.PagerFilter;

import java.util.List;

public class SearchResults
{
    private final List<Issue> issues;
    private final int total;
    private final PagerFilter pager;

    public SearchResults(final List<Issue> issues, final int total, final PagerFilter pager)
    {
        this.issues = issues;
        this.total = total;
        this.pager = pager;
    }

    public List<Issue> getIssues()
    {
        return issues;
    }

    public int getTotal()
    {
        return total;
    }

    public int getStart()
    {
        return pager.getStart();
    }
}
