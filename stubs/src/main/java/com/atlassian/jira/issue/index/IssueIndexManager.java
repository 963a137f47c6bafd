// Stand-in for the host's issue index: a real Lucene 3.3 in-memory index of the in-memory host's issues, rebuilt whenever they change.
package com.atlassian.jira.issue.index;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.version.Version;

import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.store.RAMDirectory;

public class IssueIndexManager
{
    public static final String ISSUE_ID = "issue_id";
    public static final String ISSUE_KEY = "key";
    public static final String SUMMARY = "summary";
    public static final String DESCRIPTION = "description";
    public static final String PROJECT_ID = "projid";
    public static final String ISSUE_TYPE = "type";
    public static final String FIX_VERSION = "fixfor";
    public static final String STATUS = "status";
    public static final String PARENT_TASK = "issue_parenttask";

    private IndexReader reader;
    private String indexedState;

    /** A searcher over the host's issues as they are now. */
    public synchronized IndexSearcher getIssueSearcher()
    {
        final String state = describeIssues();
        if (reader == null || !state.equals(indexedState))
        {
            reader = reindex();
            indexedState = state;
        }
        return new IndexSearcher(reader);
    }

    private String describeIssues()
    {
        final StringBuilder state = new StringBuilder();
        for (final MutableIssue issue : InMemoryHost.get().issues.values())
        {
            state.append(issue.getId()).append('|').append(issue.getKey()).append('|').append(issue.getProjectId()).append('|')
                    .append(issue.getIssueTypeId()).append('|').append(issue.getSummary()).append('|').append(issue.getDescription()).append('|')
                    .append(issue.getStatusId()).append('|').append(issue.getParentId()).append('|');
            if (issue.getFixVersions() != null)
            {
                for (final Version version : issue.getFixVersions())
                {
                    state.append(version.getId()).append(',');
                }
            }
            state.append('\n');
        }
        return state.toString();
    }

    private IndexReader reindex()
    {
        try
        {
            final RAMDirectory directory = new RAMDirectory();
            final IndexWriter writer = new IndexWriter(directory, new IndexWriterConfig(org.apache.lucene.util.Version.LUCENE_33, JiraAnalyzer.ANALYZER_FOR_INDEXING));
            for (final MutableIssue issue : InMemoryHost.get().issues.values())
            {
                final Document document = new Document();
                keyword(document, ISSUE_ID, issue.getId());
                keyword(document, ISSUE_KEY, issue.getKey());
                keyword(document, PROJECT_ID, issue.getProjectId());
                keyword(document, ISSUE_TYPE, issue.getIssueTypeId());
                keyword(document, STATUS, issue.getStatusId());
                keyword(document, PARENT_TASK, issue.getParentId());
                if (issue.getSummary() != null)
                {
                    document.add(new Field(SUMMARY, issue.getSummary(), Field.Store.YES, Field.Index.ANALYZED));
                }
                if (issue.getDescription() != null)
                {
                    document.add(new Field(DESCRIPTION, issue.getDescription(), Field.Store.YES, Field.Index.ANALYZED));
                }
                if (issue.getFixVersions() != null)
                {
                    for (final Version version : issue.getFixVersions())
                    {
                        keyword(document, FIX_VERSION, version.getId());
                    }
                }
                writer.addDocument(document);
            }
            writer.close();
            return IndexReader.open(directory, true);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Could not index the issues.", e);
        }
    }

    private static void keyword(final Document document, final String name, final Object value)
    {
        if (value != null)
        {
            document.add(new Field(name, value.toString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
        }
    }

    /** Drops the current index; the next search indexes the host's issues afresh. */
    public synchronized void reIndexAll()
    {
        reader = null;
    }

    /**
     * The argument is ignored and the whole index is rebuilt on the next search, whereas the host
     * reindexes only the given issue.
     */
    public void reIndex(final com.atlassian.jira.issue.Issue issue)
    {
        reIndexAll();
    }
}
