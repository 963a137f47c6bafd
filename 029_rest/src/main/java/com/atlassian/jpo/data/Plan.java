package com.atlassian.jpo.data;

/**
 * A plan as the plan CRUD endpoint sees it: its title and the JQL that selects its issues.
 */
public class Plan
{
    private final long id;
    private final String title;
    private final String jql;

    public Plan(final long id, final String title, final String jql)
    {
        this.id = id;
        this.title = title;
        this.jql = jql;
    }

    public long getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getJql()
    {
        return jql;
    }
}
