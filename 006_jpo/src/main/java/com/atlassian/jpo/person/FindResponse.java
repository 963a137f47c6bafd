package com.atlassian.jpo.person;

import java.util.List;

/**
 * One page of search results, and whether the search matched more than the page holds.
 */
public class FindResponse<T>
{
    private final List<T> results;
    private final boolean moreResultsAvailable;

    public FindResponse(List<T> results, boolean moreResultsAvailable)
    {
        this.results = results;
        this.moreResultsAvailable = moreResultsAvailable;
    }

    public List<T> getResults()
    {
        return results;
    }

    public boolean areMoreResultsAvailable()
    {
        return moreResultsAvailable;
    }
}
