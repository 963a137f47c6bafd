/*
 * Contract that turns a table name, or a table and column pair, into the schema, table and column
 * names to use.
 */
package com.atlassian.jpo.env.common;

public interface DatabaseConnectionInformation {

    String getSchemaName(String tableName);

    String getTableName(String tableName);

    String getColumnName(String tableName, String columnName);

}
