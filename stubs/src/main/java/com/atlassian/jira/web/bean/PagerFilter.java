// Stand-in for the host paging window of a search.
package com.atlassian.jira.web.bean;

public class PagerFilter
{
    private final int start;
    private final int max;

    public PagerFilter(final int max)
    {
        this(0, max);
    }

    public PagerFilter(final int start, final int max)
    {
        this.start = start;
        this.max = max;
    }

    public static PagerFilter getUnlimitedFilter()
    {
        return new PagerFilter(0, Integer.MAX_VALUE);
    }

    public int getStart()
    {
        return start;
    }

    public int getMax()
    {
        return max;
    }
}
