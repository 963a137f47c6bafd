package com.atlassian.jpo.issuesource.data;

/**
 * What the value of an issue source names: a host project, by its id.
 */
public enum IssueSourceType
{
    PROJECT
}
