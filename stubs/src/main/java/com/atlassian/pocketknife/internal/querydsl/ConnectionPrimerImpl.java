// Stand-in for the host's pocketknife connection primer: records the connection's schema and resolves its dialect.
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.api.querydsl.SchemaProvider;
import com.atlassian.pocketknife.spi.querydsl.DialectConfiguration;

import java.sql.Connection;

public class ConnectionPrimerImpl implements ConnectionPrimer
{
    private final SchemaProvider schemaProvider;
    private final DialectConfiguration dialectConfiguration;

    public ConnectionPrimerImpl(SchemaProvider schemaProvider, DialectConfiguration dialectConfiguration)
    {
        this.schemaProvider = schemaProvider;
        this.dialectConfiguration = dialectConfiguration;
    }

    @Override
    public Connection prime(Connection connection)
    {
        schemaProvider.prime(connection);
        dialectConfiguration.getDialectConfig(connection);
        return connection;
    }
}
