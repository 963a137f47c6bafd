// Stand-in for the host's pocketknife schema providers (both generations): names read from the database's own metadata, through the ActiveObjects database provider.
package com.atlassian.pocketknife.internal.querydsl.schema;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.java.ao.DatabaseProvider;

/**
 * Maps logical table and column names to the real ones by scanning JDBC metadata without regard to
 * case, taking the schema from the ActiveObjects provider or else from the first table it lists.
 * prime() must run before getSchema can give a per-table schema; for tables that prime() did not
 * record, getSchema falls back to the product schema, which may be null.
 */
public class JdbcSchemaProvider implements SchemaProvider, com.atlassian.pocketknife.api.querydsl.SchemaProvider
{
    private final DatabaseProvider databaseProvider;
    /** Upper-cased table name to the schema holding it, as of the last primed connection. */
    private final Map<String, String> tableSchemas = new ConcurrentHashMap<String, String>();

    public JdbcSchemaProvider(DatabaseProvider databaseProvider)
    {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public void prime(Connection connection)
    {
        try (ResultSet tables = connection.getMetaData().getTables(null, null, "%", new String[] {"TABLE"}))
        {
            while (tables.next())
            {
                String schema = tables.getString("TABLE_SCHEM");
                if (schema != null)
                {
                    tableSchemas.put(tables.getString("TABLE_NAME").toUpperCase(), schema);
                }
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Could not read the database tables", e);
        }
    }

    @Override
    public String getSchema(String table)
    {
        String schema = tableSchemas.get(table.toUpperCase());
        return schema != null ? schema : getProductSchema().orElse(null);
    }

    /** The schema the ActiveObjects provider was given, else the schema holding the tables it sees. */
    @Override
    public Optional<String> getProductSchema()
    {
        if (databaseProvider.getSchema() != null)
        {
            return Optional.of(databaseProvider.getSchema());
        }
        try (Connection connection = databaseProvider.getConnection();
             ResultSet tables = databaseProvider.getTables(connection))
        {
            return tables.next() ? Optional.ofNullable(tables.getString("TABLE_SCHEM")) : Optional.<String>empty();
        }
        catch (SQLException e)
        {
            return Optional.empty();
        }
    }

    @Override
    public Optional<String> getTableName(Connection connection, String logicalTableName)
    {
        try (ResultSet tables = connection.getMetaData().getTables(null, getProductSchema().orElse(null), "%", new String[] {"TABLE"}))
        {
            return find(tables, "TABLE_NAME", logicalTableName);
        }
        catch (SQLException e)
        {
            return Optional.empty();
        }
    }

    @Override
    public Optional<String> getColumnName(Connection connection, String logicalTableName, String logicalColumnName)
    {
        Optional<String> table = getTableName(connection, logicalTableName);
        if (!table.isPresent())
        {
            return Optional.empty();
        }
        try (ResultSet columns = connection.getMetaData().getColumns(null, getProductSchema().orElse(null), table.get(), "%"))
        {
            return find(columns, "COLUMN_NAME", logicalColumnName);
        }
        catch (SQLException e)
        {
            return Optional.empty();
        }
    }

    private static Optional<String> find(ResultSet rows, String column, String logicalName) throws SQLException
    {
        while (rows.next())
        {
            String name = rows.getString(column);
            if (name.equalsIgnoreCase(logicalName))
            {
                return Optional.of(name);
            }
        }
        return Optional.empty();
    }
}
