// Stand-in for the host custom field searcher.
package com.atlassian.jira.issue.customfields;

public class CustomFieldSearcher
{
    private final String key;

    public CustomFieldSearcher(final String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
