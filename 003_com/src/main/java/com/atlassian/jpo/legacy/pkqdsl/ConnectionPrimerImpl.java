/*
 * Gets the database layer ready before a connection is used. It first asks schema creation to make
 * sure required objects exist, then primes the schema provider with this connection, then asks for
 * this connection's dialect configuration. It returns the same connection it was given, so calls
 * can be chained.
 */
package com.atlassian.jpo.legacy.pkqdsl;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Delegates to several components to prime the schema classes and dialect configuration.
 */
@Component (value = "com.atlassian.jpo.legacy.pkqdsl.ConnectionPrimerImpl")
public class ConnectionPrimerImpl implements ConnectionPrimer
{
    private final DatabaseSchemaCreation databaseSchemaCreation;
    private final SchemaProvider schemaProvider;
    private final DialectConfiguration dialectConfiguration;

    @Autowired
    public ConnectionPrimerImpl(
            DatabaseSchemaCreation databaseSchemaCreation,
            SchemaProvider schemaProvider,
            DialectConfiguration dialectConfiguration)
    {
        this.databaseSchemaCreation = databaseSchemaCreation;
        this.schemaProvider = schemaProvider;
        this.dialectConfiguration = dialectConfiguration;
    }

    @Override
    public Connection prime(Connection connection)
    {
        databaseSchemaCreation.prime();
        schemaProvider.prime(connection);
        // The returned configuration is discarded, so the call is made only for what it does while
        // building the config for this connection.
        dialectConfiguration.getDialectConfig(connection);

        return connection;
    }
}
