package com.atlassian.rm.jpo.basics.issuesource;

/**
 * Describes where a plan's issues come from (a project, board or filter).
 */
public interface IssueSourceDescription
{
}
