// Stand-in for the host's issue text analyzer: the analyzer constant the host's issue index is built with.
package com.atlassian.jira.issue.index;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.util.Version;

public class JiraAnalyzer
{
    public static final Analyzer ANALYZER_FOR_INDEXING = new StandardAnalyzer(Version.LUCENE_33);
}
