/*
 * Implements DatabaseConnectionInformation. The schema of a table comes from the SchemaProvider,
 * while table and column names are returned unchanged.
 */
package com.atlassian.jpo.common.schema;

import com.atlassian.jpo.env.common.DatabaseConnectionInformation;
import com.atlassian.pocketknife.api.querydsl.SchemaProvider;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.common.schema.DatabaseCapabilities")
class DatabaseCapabilities implements DatabaseConnectionInformation
{
    /**
     * Provides the schema names of the AO tables.
     */
    private final SchemaProvider schemaProvider;

    @Autowired
    public DatabaseCapabilities(SchemaProvider schemaProvider) throws SQLException
    {
        this.schemaProvider = schemaProvider;
    }

    public String getSchemaName(String tableName)
    {
        // Asks the provider on every call; no result is stored here.
        return schemaProvider.getSchema(tableName);
    }

    public String getTableName(String tableName)
    {
        // Returns the name as given.
        return tableName;
    }

    public String getColumnName(String tableName, String columnName)
    {
        // Returns columnName unchanged and does not use tableName.
        return columnName;
    }
}
