package com.atlassian.jpo.issuesource.data;

/**
 * What the value of an issue data source names; stored as the issue source type of the same name.
 */
public enum IssueDataSourceType
{
    PROJECT;

    public IssueSourceType toIssueSourceType()
    {
        return IssueSourceType.valueOf(name());
    }
}
