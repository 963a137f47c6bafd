// Stand-in for the host issue status.
package com.atlassian.jira.issue.status;

public class Status
{
    private final String id;
    private final String name;
    private final String iconUrl;
    private final com.atlassian.jira.issue.status.category.StatusCategory statusCategory;

    public Status(final String id, final String name)
    {
        this(id, name, null, null);
    }

    public Status(final String id, final String name, final String iconUrl,
            final com.atlassian.jira.issue.status.category.StatusCategory statusCategory)
    {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.statusCategory = statusCategory;
    }

    /**
     * Returns the URL exactly as stored, where Jira's getIconUrlHtml gives it HTML-escaped.
     */
    public String getIconUrlHtml()
    {
        return iconUrl;
    }

    public com.atlassian.jira.issue.status.category.StatusCategory getStatusCategory()
    {
        return statusCategory;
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
