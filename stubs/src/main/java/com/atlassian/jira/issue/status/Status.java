// Stand-in for the host issue status.
package com.atlassian.jira.issue.status;

public class Status
{
    private final String id;
    private final String name;

    public Status(final String id, final String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
