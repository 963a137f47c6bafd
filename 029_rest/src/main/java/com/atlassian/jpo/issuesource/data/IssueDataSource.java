/*
 * A stored issue data source description, carrying its id.
 */
package com.atlassian.jpo.issuesource.data;

public interface IssueDataSource extends IssueDataSourceDescription
{
    long getId();
}
