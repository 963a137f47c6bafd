package com.atlassian.jpo.env.lucene;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.index.IndexReader;

/**
 * Environment-specific access to the issue index, and the analyzer that tokenizes text when
 * building it.
 */
public interface EnvironmentLuceneIndexService
{
    /**
     * Return an analyzer that can be used to tokenize a piece of text based on all available languages.
     * 
     * @return A supported analyzer.
     */
    Analyzer getIssueAnalyzerForIndexing();
    
    IndexReader openIssueIndexReader();
}
