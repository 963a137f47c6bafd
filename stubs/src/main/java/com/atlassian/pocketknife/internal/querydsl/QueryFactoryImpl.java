// Stand-in for the host's pocketknife querydsl 3 query factory: queries and clauses on the given connection in the dialect of its database.
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.api.querydsl.QueryFactory;
import com.atlassian.pocketknife.api.querydsl.SelectQuery;
import com.atlassian.pocketknife.spi.querydsl.DialectConfiguration;
import com.mysema.query.sql.RelationalPath;
import com.mysema.query.sql.dml.SQLDeleteClause;
import com.mysema.query.sql.dml.SQLInsertClause;
import com.mysema.query.sql.dml.SQLUpdateClause;

import java.sql.Connection;

public class QueryFactoryImpl implements QueryFactory
{
    private final DialectConfiguration dialectConfiguration;

    public QueryFactoryImpl(DialectConfiguration dialectConfiguration)
    {
        this.dialectConfiguration = dialectConfiguration;
    }

    @Override
    public SelectQuery select(Connection connection)
    {
        return new SelectQuery(connection, dialectConfiguration.getDialectConfig(connection));
    }

    @Override
    public SQLInsertClause insert(Connection connection, RelationalPath<?> entity)
    {
        return new SQLInsertClause(connection, dialectConfiguration.getDialectConfig(connection), entity);
    }

    @Override
    public SQLUpdateClause update(Connection connection, RelationalPath<?> entity)
    {
        return new SQLUpdateClause(connection, dialectConfiguration.getDialectConfig(connection), entity);
    }

    @Override
    public SQLDeleteClause delete(Connection connection, RelationalPath<?> entity)
    {
        return new SQLDeleteClause(connection, dialectConfiguration.getDialectConfig(connection), entity);
    }
}
