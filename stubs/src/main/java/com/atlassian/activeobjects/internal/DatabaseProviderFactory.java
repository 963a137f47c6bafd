// Stand-in for the host's ActiveObjects factory of AO database providers for a data source.
package com.atlassian.activeobjects.internal;

import com.atlassian.activeobjects.spi.DatabaseType;

import javax.sql.DataSource;

import net.java.ao.DatabaseProvider;

public interface DatabaseProviderFactory
{
    DatabaseProvider getDatabaseProvider(DataSource dataSource, DatabaseType databaseType, String schema);
}
