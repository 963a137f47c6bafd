/*
 * Resolves schema, table and column names by forwarding each lookup to the legacy SchemaProvider.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.legacy.pkqdsl.SchemaProvider;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraSchemaProviderBridge63")
@SupportedVersions(maxExclusive = "1000.0")
public class JiraSchemaProviderBridge63 implements JiraSchemaProvider
{
    private final SchemaProvider schemaProvider;

    @Autowired
    JiraSchemaProviderBridge63(SchemaProvider schemaProvider)
    {
        this.schemaProvider = schemaProvider;
    }

    @Override
    public String getSchemaName(String tableName)
    {
        return schemaProvider.getSchema(tableName);
    }

    @Override
    public String getTableName(Connection connection, String tableName)
    {
        // The Connection argument is not passed on, so the name comes from the legacy provider
        // alone.
        return schemaProvider.getTableName(tableName);
    }

    @Override
    public String getColumnName(Connection connection, String tableName, String columnName)
    {
        // As with table names, the Connection is ignored and only the table and column names reach
        // the provider.
        return schemaProvider.getColumnName(tableName, columnName);
    }
}
