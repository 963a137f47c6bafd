package com.atlassian.jpo.jira.api.persistence;

import java.sql.Connection;

/**
 * The physical schema, table and column names of logical host table names.
 */
public interface JiraSchemaProvider
{
    String getSchemaName(String tableName) throws JiraPersistenceException;

    String getTableName(Connection connection, String tableName) throws JiraPersistenceException;

    String getColumnName(Connection connection, String tableName, String columnName) throws JiraPersistenceException;
}
