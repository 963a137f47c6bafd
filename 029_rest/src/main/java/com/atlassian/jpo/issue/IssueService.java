package com.atlassian.jpo.issue;

import com.atlassian.jira.issue.search.SearchException;
import com.atlassian.jpo.issue.data.Issue;
import com.atlassian.jpo.issue.filter.IssueFilter;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.issuesource.lucene.IssueSourceTranslationException;

import java.util.List;

public interface IssueService
{
    /**
     * The host issues of the sources that the user may see, leaving out those with a fix version
     * among the excluded ones.
     */
    List<Issue> getIssues(List<IssueSource> issueSources, List<Long> excludedVersions, IssueFilter filter)
            throws IssueSourceTranslationException, SearchException;
}
