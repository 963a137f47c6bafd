/*
 * An issue source description with the id it was stored under.
 */
package com.atlassian.jpo.issuesource.data;

public interface IssueSource extends IssueSourceDescription
{
    long getId();
}
