/*
 * Writes issue documents into a Lucene index directory, either as a batch of random issues or as
 * one document built from caller-supplied field/value pairs. Field names come from the injected
 * IssueFieldNaming, so the index follows whatever naming that bean reports. Each public call opens
 * its own IndexWriter on the given directory, adds its documents, optimizes, commits and closes
 * it. A directory allows only one open writer at a time, so calls on the same directory must run
 * one after another.
 */
package com.atlassian.jpo.dev.utils.lucene;

import com.atlassian.jpo.env.lucene.IssueFieldNaming;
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

@Component("com.atlassian.jpo.dev.utils.lucene.IssueIndexGenerator")
public class IssueIndexGenerator {
    private static final Log LOGGER = Log.with(IssueIndexGenerator.class);
    /**
     * This may get extended if needed.
     */
    private static final List<String> PROJECT_IDS = Lists.newArrayList("0", "1");
    /**
     * Issue type values are drawn at random for each document, as project ids are from
     * PROJECT_IDS.
     */
    private static final List<String> ISSUE_TYPES = Lists.newArrayList("0", "1", "2", "3");

    private final IssueFieldNaming fieldNaming;

    @Autowired
    public IssueIndexGenerator(IssueFieldNaming fieldNaming) {
        this.fieldNaming = fieldNaming;
    }

    /**
     * Documents get sequential ids 0 to issueCount-1, random UUID strings as summary and
     * description, and a uniformly chosen project and issue type; an issueCount of zero still
     * commits an index with no documents.
     */
    public void generateRandomIssueLuceneIndex(Directory luceneDirectory, int issueCount) throws IOException {
        Random random = new Random();
        Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);
        IndexWriter indexWriter = new IndexWriter(luceneDirectory, new IndexWriterConfig(Version.LUCENE_33, analyzer));

        LOGGER.info("Creating random issue lucene index for %d issues...", issueCount);
        for (int i = 0; i < issueCount; ++i) {
            Document document = new Document();
            // NOT_ANALYZED indexes each value as one token, so the StandardAnalyzer never splits
            // these fields and queries must match the whole string.
            document.add(new Field(fieldNaming.getIdFieldName(), String.valueOf(i), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getSummaryFieldName(), UUID.randomUUID().toString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getDescriptionFieldName(), UUID.randomUUID().toString(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getProjectFieldName(), PROJECT_IDS.get(random.nextInt(PROJECT_IDS.size())), Field.Store.YES, Field.Index.NOT_ANALYZED));
            document.add(new Field(fieldNaming.getIssueTypeFieldName(), ISSUE_TYPES.get(random.nextInt(ISSUE_TYPES.size())), Field.Store.YES, Field.Index.NOT_ANALYZED));
            indexWriter.addDocument(document);
        }

        // Merges down to one segment and waits for the merge (true) before committing and closing.
        indexWriter.optimize(true);
        indexWriter.commit();
        indexWriter.close(true);
    }

    /**
     * Map keys are unique, so this overload gives each field name one value; use the set overload
     * to give a name several values.
     */
    public void addDocument(Directory directory, Map<String, String> fieldMap) throws IOException {
        Set<Pair<String, String>> fields = Sets.newHashSet();
        for (String key : fieldMap.keySet())
            fields.add(ImmutablePair.of(key, fieldMap.get(key)));
        addDocument(directory, fields);
    }

    public void addDocument(Directory directory, Set<Pair<String, String>> fields) throws IOException {
        Analyzer analyzer = new StandardAnalyzer(Version.LUCENE_33);
        IndexWriter indexWriter = new IndexWriter(directory, new IndexWriterConfig(Version.LUCENE_33, analyzer));
        int fixVersions = 0;

        LOGGER.info("adding document to index...");

        try {
            Document document = new Document();
            // A set of pairs lets the same field name occur several times, each adding a separate
            // value; for example two fix version pairs with values 10 and 11 make fixVersions 2,
            // so no default is added.
            for (Pair<String, String> field : fields) {
                if (fieldNaming.getFixVersionFieldName().equals(field.getKey()))
                    ++fixVersions;
                document.add(new Field(field.getKey(), field.getValue(), Field.Store.YES, Field.Index.NOT_ANALYZED));
            }
            // A document with no fix version field gets the value -1, so an empty set yields a
            // document holding only that field.
            if (fixVersions == 0)
                document.add(new Field(fieldNaming.getFixVersionFieldName(), "-1", Field.Store.YES, Field.Index.NOT_ANALYZED));

            indexWriter.addDocument(document);

            indexWriter.optimize(true);
            indexWriter.commit();
        } finally {
            indexWriter.close(true);
        }
    }
}
