// Stand-in for the host's ActiveObjects provider factory: picks the real AO DatabaseProvider for the given database type, or for the data source's JDBC driver when the type is UNKNOWN or null.
package com.atlassian.activeobjects.internal;

import com.atlassian.activeobjects.spi.DatabaseType;

import javax.sql.DataSource;

import net.java.ao.DatabaseProvider;
import net.java.ao.Disposable;
import net.java.ao.DisposableDataSource;
import net.java.ao.builder.DelegatingDisposableDataSourceHandler;
import net.java.ao.db.H2DatabaseProvider;
import net.java.ao.db.HSQLDatabaseProvider;
import net.java.ao.db.MySQLDatabaseProvider;
import net.java.ao.db.OracleDatabaseProvider;
import net.java.ao.db.PostgreSQLDatabaseProvider;
import net.java.ao.db.SQLServerDatabaseProvider;

public class JdbcDriverDatabaseProviderFactory implements DatabaseProviderFactory
{
    private final DriverNameExtractorImpl driverNameExtractor;

    public JdbcDriverDatabaseProviderFactory(DriverNameExtractorImpl driverNameExtractor)
    {
        this.driverNameExtractor = driverNameExtractor;
    }

    @Override
    public DatabaseProvider getDatabaseProvider(final DataSource dataSource, DatabaseType databaseType, String schema)
    {
        DisposableDataSource disposable = DelegatingDisposableDataSourceHandler.newInstance(dataSource, new Disposable()
        {
            @Override
            public void dispose()
            {
            }
        });
        DatabaseType type = databaseType == null || databaseType == DatabaseType.UNKNOWN
                ? fromDriverName(driverNameExtractor.getDriverName(dataSource)) : databaseType;
        switch (type)
        {
            case HSQL:
                return new HSQLDatabaseProvider(disposable, schema);
            case H2:
                return new H2DatabaseProvider(disposable, schema);
            case ORACLE:
                return new OracleDatabaseProvider(disposable, schema);
            case POSTGRESQL:
                return new PostgreSQLDatabaseProvider(disposable, schema);
            case MYSQL:
                return new MySQLDatabaseProvider(disposable);
            case MS_SQL:
                return new SQLServerDatabaseProvider(disposable, schema);
            default:
                throw new IllegalStateException("No ActiveObjects provider for database type " + type);
        }
    }

    private static DatabaseType fromDriverName(String driverName)
    {
        String name = driverName == null ? "" : driverName.toLowerCase();
        if (name.contains("hsql")) return DatabaseType.HSQL;
        if (name.contains("h2")) return DatabaseType.H2;
        if (name.contains("oracle")) return DatabaseType.ORACLE;
        if (name.contains("postgres")) return DatabaseType.POSTGRESQL;
        if (name.contains("mysql")) return DatabaseType.MYSQL;
        if (name.contains("microsoft") || name.contains("jtds")) return DatabaseType.MS_SQL;
        return DatabaseType.UNKNOWN;
    }
}
