// Stand-in for the host's pocketknife select query: a querydsl 3 SQL query on one connection.
package com.atlassian.pocketknife.api.querydsl;

import com.mysema.query.QueryMetadata;
import com.mysema.query.sql.AbstractSQLQuery;
import com.mysema.query.sql.Configuration;

import java.sql.Connection;

public class SelectQuery extends AbstractSQLQuery<SelectQuery>
{
    public SelectQuery(Connection connection, Configuration configuration)
    {
        super(connection, configuration);
    }

    private SelectQuery(Connection connection, Configuration configuration, QueryMetadata metadata)
    {
        super(connection, configuration, metadata);
    }

    @Override
    public SelectQuery clone(Connection connection)
    {
        SelectQuery query = new SelectQuery(connection, getConfiguration(), getMetadata().clone());
        query.clone(this);
        return query;
    }
}
