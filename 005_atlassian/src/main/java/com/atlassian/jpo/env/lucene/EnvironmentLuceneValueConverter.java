package com.atlassian.jpo.env.lucene;

/**
 * Indexing and querying must both use this one conversion, or numeric terms won't match.
 */
public interface EnvironmentLuceneValueConverter
{
    /**
     * Convert the value f to a numeric String that can be used for indexing and querying in Lucene.
     *
     * @param f Value to be converted.
     * @return String that is properly formatted for indexing.
     */
    String getStringForLucene(Double f);
}
