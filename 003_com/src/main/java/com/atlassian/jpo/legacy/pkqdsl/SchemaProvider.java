package com.atlassian.jpo.legacy.pkqdsl;

import java.sql.Connection;

/**
 * Provides a way to convert from logical names to fully qualified database object names
 */
public interface SchemaProvider
{
    /**
     * These take logical names and return the names as used in the database.
     */
    String getSchema(String table);
    String getTableName(String table);
    String getColumnName(String table, String column);

    void prime(Connection conn);
    void reprime(Connection conn);
}
