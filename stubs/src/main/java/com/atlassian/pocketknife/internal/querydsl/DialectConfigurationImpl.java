// Stand-in for the host's pocketknife dialect configuration: querydsl 3 templates chosen from the connection's database product (querydsl's own registry), one configuration per product.
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.spi.querydsl.DialectConfiguration;
import com.mysema.query.sql.Configuration;
import com.mysema.query.sql.SQLTemplatesRegistry;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialectConfigurationImpl implements DialectConfiguration
{
    private final Map<String, Configuration> configurations = new ConcurrentHashMap<String, Configuration>();

    @Override
    public Configuration getDialectConfig(Connection connection)
    {
        try
        {
            DatabaseMetaData metaData = connection.getMetaData();
            String product = metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion();
            Configuration configuration = configurations.get(product);
            if (configuration == null)
            {
                configuration = new Configuration(new SQLTemplatesRegistry().getTemplates(metaData));
                configurations.put(product, configuration);
            }
            return configuration;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Could not read the database dialect", e);
        }
    }
}
