package com.atlassian.jpo.env.issues.enrichment;

import org.apache.lucene.document.Fieldable;

/**
 * Provides a subset of the IndexWriter operations for enriching an issue with additional fields.
 *
 */
public interface EnvironmentIndexEnrichmentWriter {

    /**
     * Add an issue field into the index.
     * 
     * @param issueId id of the issue to add the field to
     * @param field
     *            the Lucene Field
     */
    void add(long issueId, Fieldable field);

    /**
     * Add a list of issue fields into the index.
     *
     * @param issueId   id of the issue to add the fields to
     * @param fields    list of Lucene fields
     */
    void add(long issueId, Iterable<Fieldable> fields);

}
