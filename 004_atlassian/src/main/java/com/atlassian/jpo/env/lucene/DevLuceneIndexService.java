/*
 * Serves an in-memory Lucene issue index filled with randomly generated issues for development.
 * The constructor builds it through the injected generator with 1000 items. Readers are opened on
 * whichever directory is current, and reset swaps in a freshly generated one, so readers opened
 * earlier keep the old index.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.dev.utils.lucene.IssueIndexGenerator;

import java.io.IOException;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.env.lucene.DevLuceneIndexService")
public class DevLuceneIndexService implements EnvironmentLuceneIndexService
{
    /**
     * Item count used by the constructor and by the no-argument reset.
     */
    private static int DEFAULT_ITEM_COUNT = 1000;

    private final IssueIndexGenerator indexGenerator;

    private Directory luceneDirectory;

    @Autowired
    DevLuceneIndexService(IssueIndexGenerator indexGenerator) throws IOException
    {
        this.indexGenerator = indexGenerator;
        initDevIssueIndex(DEFAULT_ITEM_COUNT);
    }

    @Override
    public IndexReader openIssueIndexReader()
    {
        try
        {
            return IndexReader.open(luceneDirectory);
        }
        catch (IOException ex)
        {
            // Rethrown unchecked so this method's signature declares no checked exception.
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Analyzer getIssueAnalyzerForIndexing()
    {
        return new WhitespaceAnalyzer(Version.LUCENE_33);
    }

    private void initDevIssueIndex(int itemCount) throws IOException {
        // A new directory each call, so the previous index is replaced rather than appended to.
        luceneDirectory = new RAMDirectory();
        indexGenerator.generateRandomIssueLuceneIndex(luceneDirectory, itemCount);
    }

    public void reset() throws IOException {
        initDevIssueIndex(DEFAULT_ITEM_COUNT);
    }

    public void reset(int itemCount) throws IOException {
        initDevIssueIndex(itemCount);
    }
}
