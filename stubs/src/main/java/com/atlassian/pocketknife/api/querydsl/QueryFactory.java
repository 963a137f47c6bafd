// Stand-in for the host's pocketknife querydsl 3 query factory.
package com.atlassian.pocketknife.api.querydsl;

import com.mysema.query.sql.RelationalPath;
import com.mysema.query.sql.dml.SQLDeleteClause;
import com.mysema.query.sql.dml.SQLInsertClause;
import com.mysema.query.sql.dml.SQLUpdateClause;

import java.sql.Connection;

public interface QueryFactory
{
    SelectQuery select(Connection connection);

    SQLInsertClause insert(Connection connection, RelationalPath<?> entity);

    SQLUpdateClause update(Connection connection, RelationalPath<?> entity);

    SQLDeleteClause delete(Connection connection, RelationalPath<?> entity);
}
