// Stand-in for the host's pocketknife 2 database connection: a JDBC connection and a querydsl 4 factory on it.
package com.atlassian.pocketknife.api.querydsl;

import com.querydsl.sql.SQLQueryFactory;

import java.sql.Connection;

public class DatabaseConnection
{
    private final Connection connection;
    private final SQLQueryFactory queryFactory;

    public DatabaseConnection(Connection connection, SQLQueryFactory queryFactory)
    {
        this.connection = connection;
        this.queryFactory = queryFactory;
    }

    public Connection getJdbcConnection()
    {
        return connection;
    }

    public SQLQueryFactory query()
    {
        return queryFactory;
    }
}
