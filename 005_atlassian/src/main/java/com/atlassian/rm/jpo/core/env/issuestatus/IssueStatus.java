/*
 * Read-only view of an issue status with its category's name and colour.
 */
package com.atlassian.rm.jpo.core.env.issuestatus;

public interface IssueStatus
{
    public String getId();

    public String getName();

    public String getCategoryName();

    public String getCategoryColor();
}
