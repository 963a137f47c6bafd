/*
 * Resolves schema, table and column names through the pocketknife SchemaProvider. Each empty
 * Optional is turned into a checked JiraPersistenceException, so callers get either a name or an
 * exception, never an empty result.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.internal.querydsl.schema.SchemaProvider;

import java.sql.Connection;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.persistence.JiraSchemaProviderBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0")
@SuppressWarnings("WRONG_ACCESSIBLE_BEAN_METHOD")
public class JiraSchemaProviderBridgeVertigo implements JiraSchemaProvider {

    private final SchemaProvider schemaProvider;

    @Autowired
    JiraSchemaProviderBridgeVertigo(final SchemaProvider schemaProvider) {
        this.schemaProvider = schemaProvider;
    }

    @Override
    public String getSchemaName(final String tableName) throws JiraPersistenceException {
        // Asks the provider for the product-wide schema; if none is present, the call fails
        // instead of returning null.
        final Optional<String> schema = schemaProvider.getProductSchema();
        if (!schema.isPresent()) {
            throw new JiraPersistenceException("Could not retrieve product schema.");
        }
        return schema.get();
    }

    @Override
    public String getTableName(final Connection connection, final String tableName) throws JiraPersistenceException {
        // Looks up the table name as the provider resolves it on the given connection; an absent
        // result raises the exception.
        final Optional<String> table = schemaProvider.getTableName(connection, tableName);
        if (!table.isPresent()) {
            throw new JiraPersistenceException("Could not retrieve table name.");
        }
        return table.get();
    }

    @Override
    public String getColumnName(final Connection connection, final String tableName, final String columnName)
            throws JiraPersistenceException {
        // Same pattern for a column of the given table, with its own message so the failing lookup
        // can be told apart.
        final Optional<String> table = schemaProvider.getColumnName(connection, tableName, columnName);
        if (!table.isPresent()) {
            throw new JiraPersistenceException("Could not retrieve column name.");
        }
        return table.get();
    }
}
