/*
 * Value and type of an issue data source, stored or not.
 */
package com.atlassian.jpo.issuesource.data;

public interface IssueDataSourceDescription
{
    String getValue();

    IssueDataSourceType getType();
}
