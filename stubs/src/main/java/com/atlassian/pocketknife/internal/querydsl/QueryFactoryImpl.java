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
        return new SQLInsertClause(connection, dialectConfiguration.getDialectConfig(connection), entity)
        {
            @Override
            public <T> SQLInsertClause set(com.mysema.query.types.Path<T> path, T value)
            {
                typed(path);
                return super.set(path, value);
            }
        };
    }

    @Override
    public SQLUpdateClause update(Connection connection, RelationalPath<?> entity)
    {
        return new SQLUpdateClause(connection, dialectConfiguration.getDialectConfig(connection), entity)
        {
            @Override
            public <T> SQLUpdateClause set(com.mysema.query.types.Path<T> path, T value)
            {
                typed(path);
                return super.set(path, value);
            }
        };
    }

    @Override
    public SQLDeleteClause delete(Connection connection, RelationalPath<?> entity)
    {
        return new SQLDeleteClause(connection, dialectConfiguration.getDialectConfig(connection), entity);
    }

    /**
     * Gives a column that has no JDBC type the type of its Java class, as the host's querydsl did, so that it
     * can be set to null.
     */
    private static void typed(com.mysema.query.types.Path<?> column)
    {
        Object entity = column.getMetadata().getParent();
        com.mysema.query.sql.ColumnMetadata metadata = com.mysema.query.sql.ColumnMetadata.getColumnMetadata(column);
        Integer jdbcType = JDBC_TYPES.get(column.getType());
        if (entity instanceof com.mysema.query.sql.RelationalPathBase && !metadata.hasJdbcType() && jdbcType != null)
        {
            try
            {
                java.lang.reflect.Method addMetadata = com.mysema.query.sql.RelationalPathBase.class
                        .getDeclaredMethod("addMetadata", com.mysema.query.types.Path.class, com.mysema.query.sql.ColumnMetadata.class);
                addMetadata.setAccessible(true);
                addMetadata.invoke(entity, column, metadata.ofType(jdbcType));
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException("Could not type the column " + column, e);
            }
        }
    }

    private static final com.mysema.query.sql.JDBCTypeMapping JDBC_TYPES = new com.mysema.query.sql.JDBCTypeMapping();
}
