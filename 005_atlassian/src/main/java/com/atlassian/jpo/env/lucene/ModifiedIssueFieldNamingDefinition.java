package com.atlassian.jpo.env.lucene;

/**
 * Contract to specific field naming for modified index fields.
 */
public interface ModifiedIssueFieldNamingDefinition extends IssueFieldNamingDefinition {

    /**
     * Maps a base index field name to its counterpart in the modified index.
     */
    String getModifiedFieldNameFor(String fieldName);
}
