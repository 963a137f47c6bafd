/*
 * Gives other code the Lucene index of Jira issues and the analyzer that Jira uses when indexing
 * them, both taken from the platform.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jira.issue.index.JiraAnalyzer;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * EnvironmentLuceneIndexService implementation for the pure JIRA platform.
 */
@Component
public class JiraLuceneIndexService implements EnvironmentLuceneIndexService
{
    private final IssueIndexManager indexManager;

    @Autowired
    JiraLuceneIndexService(IssueIndexManager indexManager)
    {
        this.indexManager = indexManager;
    }

    @Override
    public IndexReader openIssueIndexReader()
    {
        // Each call asks the index manager for its issue searcher and returns that searcher's
        // reader.
        return indexManager.getIssueSearcher().getIndexReader();
    }

    public Analyzer getIssueAnalyzerForIndexing()
    {
        return JiraAnalyzer.ANALYZER_FOR_INDEXING;
    }
}
