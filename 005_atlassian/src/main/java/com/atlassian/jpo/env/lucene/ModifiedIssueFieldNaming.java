package com.atlassian.jpo.env.lucene;

/**
 * Contract to provide field naming for the modified index.
 */
public interface ModifiedIssueFieldNaming {
    /**
     * Supplies the naming for the modified index, which extends the base definition.
     */
    ModifiedIssueFieldNamingDefinition get();
}
