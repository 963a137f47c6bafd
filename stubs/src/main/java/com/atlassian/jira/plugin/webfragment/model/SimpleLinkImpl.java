// Stand-in for the host's plain web-item link: the values it was built with.
package com.atlassian.jira.plugin.webfragment.model;

public class SimpleLinkImpl implements SimpleLink
{
    private final String id;
    private final String label;
    private final String title;
    private final String url;

    /** The icon URL, style and access key are not shown by the stand-in host's menus. */
    public SimpleLinkImpl(final String id, final String label, final String title, final String iconUrl,
                          final String style, final String url, final String accessKey)
    {
        this.id = id;
        this.label = label;
        this.title = title;
        this.url = url;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getUrl()
    {
        return url;
    }
}
