// Stand-in for the host parsed search query; this stand-in keeps the query text and the projects it names.
package com.atlassian.query;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Query
{
    private static final Pattern PROJECT_CLAUSE = Pattern.compile("(?i)\\bproject\\s*(=|in)\\s*(\\([^)]*\\)|\"[^\"]*\"|[^\\s)]+)");

    private final String queryString;

    public Query(final String queryString)
    {
        this.queryString = queryString == null ? "" : queryString;
    }

    public String getQueryString()
    {
        return queryString;
    }

    /** Project keys or ids named by "project = X" or "project in (X, Y)" clauses; empty when none is named. */
    public Set<String> getProjectReferences()
    {
        final Set<String> references = new LinkedHashSet<String>();
        final Matcher matcher = PROJECT_CLAUSE.matcher(queryString);
        while (matcher.find())
        {
            for (final String part : matcher.group(2).replaceAll("[()\"]", "").split(","))
            {
                if (!part.trim().isEmpty())
                {
                    references.add(part.trim());
                }
            }
        }
        return references;
    }

    @Override
    public String toString()
    {
        return queryString;
    }
}
