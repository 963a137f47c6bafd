// Stand-in for the host issue link type.
package com.atlassian.jira.issue.link;

public class IssueLinkType
{
    private final Long id;
    private final String name;
    private final String style;

    public IssueLinkType(final Long id, final String name, final String style)
    {
        this.id = id;
        this.name = name;
        this.style = style;
    }

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getStyle()
    {
        return style;
    }

    /** System link types (sub-task, epic links) carry a style. */
    public boolean isSystemLinkType()
    {
        return style != null;
    }
}
