// Stand-in for the host query implementation; the no-argument form is the query with no clauses.
package com.atlassian.query;

public class QueryImpl extends Query
{
    public QueryImpl()
    {
        super(null);
    }
}
