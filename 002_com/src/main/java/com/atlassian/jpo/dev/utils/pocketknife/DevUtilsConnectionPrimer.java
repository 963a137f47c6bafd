package com.atlassian.jpo.dev.utils.pocketknife;

import com.atlassian.pocketknife.api.querydsl.ConnectionPrimer;
import com.atlassian.pocketknife.api.querydsl.SchemaProvider;
import com.atlassian.pocketknife.spi.querydsl.DialectConfiguration;

import java.sql.Connection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Hooks into the point of connection to prime each connection with the schema and dialect
 * information that PK2 needs.
 */
@Component("com.atlassian.jpo.dev.utils.pocketknife.DevUtilsConnectionPrimer")
public class DevUtilsConnectionPrimer implements ConnectionPrimer {

    @Autowired
    DevUtilsConnectionPrimer(
            SchemaProvider schemaProvider,
            DialectConfiguration dialectConfiguration
    ) {
        this.schemaProvider = schemaProvider;
        this.dialectConfiguration = dialectConfiguration;
    }

    private final SchemaProvider schemaProvider;
    private final DialectConfiguration dialectConfiguration;

    /**
     * Runs for each connection and returns the same object it was given, not a wrapper. Exceptions
     * from either step reach the caller.
     */
    @Override
    public Connection prime(Connection jdbcConnection) {
        // Sets the schema on the connection before the dialect is resolved for it.
        schemaProvider.prime(jdbcConnection);
        dialectConfiguration.getDialectConfig(jdbcConnection); // result unused; called only to resolve the dialect for this connection
        return jdbcConnection;
    }
}
