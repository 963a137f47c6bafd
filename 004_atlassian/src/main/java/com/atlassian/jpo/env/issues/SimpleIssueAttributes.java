/*
 * Getter-only view of an issue's id, key, summary, issue type and project.
 */
package com.atlassian.jpo.env.issues;

public interface SimpleIssueAttributes
{
    long getId();

    String getKey();

    String getSummary();

    String getIssueTypeId();

    long getProjectId();
}
