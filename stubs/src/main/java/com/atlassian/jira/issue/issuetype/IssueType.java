// Stand-in for the host issue type.
package com.atlassian.jira.issue.issuetype;

public class IssueType
{
    private final String id;
    private final String name;
    private final boolean subTask;
    /** as stored in the host data, e.g. "iconUrl" of an issue type in stubs/host-data.json */
    private String iconUrl;

    public IssueType(final String id, final String name, final boolean subTask)
    {
        this.id = id;
        this.name = name;
        this.subTask = subTask;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public boolean isSubTask()
    {
        return subTask;
    }
}
