/*
 * Contract with a single method that produces an IssueFieldNamingDefinition.
 */
package com.atlassian.jpo.env.lucene;

public interface EnvironmentIssueFieldNamingFactory {
    IssueFieldNamingDefinition create();
}
