// Stand-in for the host's web-item link that a link factory returns for a menu.
package com.atlassian.jira.plugin.webfragment.model;

public interface SimpleLink
{
    String getId();

    String getLabel();

    String getTitle();

    String getUrl();
}
