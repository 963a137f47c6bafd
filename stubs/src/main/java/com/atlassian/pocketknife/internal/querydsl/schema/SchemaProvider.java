// Stand-in for the host's pocketknife 2 schema provider: logical names to the names used in the database.
package com.atlassian.pocketknife.internal.querydsl.schema;

import java.sql.Connection;
import java.util.Optional;

public interface SchemaProvider
{
    Optional<String> getProductSchema();

    Optional<String> getTableName(Connection connection, String logicalTableName);

    Optional<String> getColumnName(Connection connection, String logicalTableName, String logicalColumnName);
}
