package com.atlassian.jpo.env.lucene;

import com.atlassian.jira.issue.index.IssueIndexManager;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads the host's issue index.
 */
@Component("com.atlassian.jpo.env.lucene.DefaultEnvironmentLuceneIndexService")
public class DefaultEnvironmentLuceneIndexService implements EnvironmentLuceneIndexService
{
    private final IssueIndexManager issueIndexManager;

    @Autowired
    public DefaultEnvironmentLuceneIndexService(final IssueIndexManager issueIndexManager)
    {
        this.issueIndexManager = issueIndexManager;
    }

    @Override
    public Analyzer getIssueAnalyzerForIndexing()
    {
        return issueIndexManager.getAnalyzerForIndexing();
    }

    @Override
    public IndexReader openIssueIndexReader()
    {
        return issueIndexManager.getIssueSearcher().getIndexReader();
    }
}
