/*
 * Contract with a single method that returns the IssueFieldNamingDefinition in use.
 */
package com.atlassian.jpo.env.lucene;

public interface IssueFieldNaming {

    IssueFieldNamingDefinition get();
}
