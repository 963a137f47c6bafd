/*
 * Value and type of an issue source, stored or not.
 */
package com.atlassian.jpo.issuesource.data;

public interface IssueSourceDescription
{
    String getValue();

    IssueSourceType getType();
}
