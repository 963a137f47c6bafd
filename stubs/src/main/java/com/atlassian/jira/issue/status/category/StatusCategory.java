// Stand-in for the host status category: the key and colour shared by statuses of one kind.
package com.atlassian.jira.issue.status.category;

public class StatusCategory
{
    private final String key;
    private final String colorName;

    public StatusCategory(final String key, final String colorName)
    {
        this.key = key;
        this.colorName = colorName;
    }

    public String getKey()
    {
        return key;
    }

    public String getColorName()
    {
        return colorName;
    }
}
