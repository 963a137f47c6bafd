/*
 * Builds Lucene indexes of work items for development use, either filled with random documents or
 * holding one document built from caller-supplied field pairs. Each public method opens its own
 * IndexWriter on the given Directory, adds documents whose fields are all stored and not analyzed,
 * then optimizes, commits and closes the writer. Field names come from the injected
 * WorkItemFieldNaming. The map overload turns entries into pairs and delegates to the set
 * overload.
 */
package com.atlassian.jpo.dev.utils.lucene;

import com.atlassian.jpo.env.lucene.WorkItemFieldNaming;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WorkItemIndexGenerator
{
    private static final Log LOGGER = Log.with(WorkItemIndexGenerator.class);

    /**
     * Project and issue type values are picked uniformly from these lists, e.g. each document's
     * project is "0" or "1" with equal chance.
     */
    private static final List<String> PROJECT_IDS = Lists.newArrayList("0", "1");
    private static final List<String> ISSUE_TYPES = Lists.newArrayList("0", "1", "2", "3");

    private final WorkItemFieldNaming fieldNaming;

    @Autowired
    public WorkItemIndexGenerator(WorkItemFieldNaming fieldNaming)
    {
        this.fieldNaming = fieldNaming;
    }

    public void generateRandomWorkItemLuceneIndex(Directory luceneDirectory, int workItemCount) throws IOException
    {
        Random random = new Random();
        Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);
        IndexWriter indexWriter = new IndexWriter(luceneDirectory, new IndexWriterConfig(Version.LUCENE_33, analyzer));
        LOGGER.info("Creating random work item lucene index for %d work items...", workItemCount);
        // Ids run from 0 to workItemCount-1 as strings; a count of zero or less adds no documents
        // but still optimizes, commits and closes the index.
        for (int i = 0; i < workItemCount; i++)
        {
            final Document document = new Document();
            document.add(new Field(fieldNaming.getIdFieldName(), String.valueOf(i), Field.Store.YES, Field.Index.NOT_ANALYZED));
            // Summary and description are fresh random UUID strings, and since they are not
            // analyzed a search matches them only as whole terms.
            document.add(new Field(fieldNaming.getSummaryFieldName(), UUID.randomUUID().toString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getDescriptionFieldName(), UUID.randomUUID().toString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getProjectFieldName(), PROJECT_IDS.get(random.nextInt(PROJECT_IDS.size())), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getIssueTypeFieldName(), ISSUE_TYPES.get(random.nextInt(ISSUE_TYPES.size())), Field.Store.YES, Field.Index.NOT_ANALYZED));

            indexWriter.addDocument(document);
        }

        // optimize(true) waits for segment merging to finish before commit makes the documents
        // visible to readers.
        indexWriter.optimize(true);
        indexWriter.commit();
        indexWriter.close(true);
    }

    public void addDocument(Directory directory, final Map<String, String> fields)
            throws IOException
    {
        // Map keys are already distinct, so each map entry becomes exactly one field.
        Set<Pair<String, String>> pairs = Sets.newHashSet();
        for (String key : fields.keySet())
        {
            pairs.add(ImmutablePair.of(key, fields.get(key)));
        }
        addDocument(directory, pairs);
    }

    /**
     * A key may appear in several pairs, which gives a multi-valued field, e.g. two fix version
     * pairs add two fix version fields.
     */
    public void addDocument(Directory directory, final Set<Pair<String, String>> entries)
            throws IOException
    {
        Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);
        IndexWriter indexWriter = new IndexWriter(directory, new IndexWriterConfig(Version.LUCENE_33, analyzer));

        int fixVersionEntries = 0;

        LOGGER.info("adding document to index...");
        try
        {
            final Document document = new Document();
            for (Pair<String, String> pair : entries)
            {
                // Only the count being zero matters; it decides whether the placeholder below is
                // added.
                if (fieldNaming.getFixVersionFieldName().equals(pair.getKey()))
                {
                    ++fixVersionEntries;
                }
                document.add(new Field(pair.getKey(), pair.getValue(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            }
            // documents without any fix version get the placeholder value "-1"
            if (fixVersionEntries == 0)
            {
                document.add(new Field(fieldNaming.getFixVersionFieldName(), "-1", Field.Store.YES, Field.Index.NOT_ANALYZED));
            }

            indexWriter.addDocument(document);

            indexWriter.optimize(true);
            indexWriter.commit();
        }
        finally
        {
            // Closing in finally releases the index write lock even when adding fails, so later
            // writers on the same directory can still open.
            indexWriter.close(true);
        }
    }
}
