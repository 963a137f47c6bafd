// Stand-in for the host search error.
package com.atlassian.jira.issue.search;

public class SearchException extends Exception
{
    public SearchException(final String message)
    {
        super(message);
    }
}
