/*
 * Applies Liquibase changelogs to the plugin's database once at startup, one for each
 * EnvironmentDatabaseChangelogProvider bean. Spring builds the handler with the connection
 * provider, injects the optional provider list into a field, then calls init. init borrows a
 * single connection and wraps it in one Liquibase Database. It runs each changelog over that
 * connection in list order, then returns the connection in a finally block.
 */
package com.atlassian.jpo.dev.utils.persistence.liquibase;

import com.atlassian.jpo.dev.utils.persistence.DevUtilsConnectionProvider;
import com.atlassian.pocketknife.api.logging.Log;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.List;

import javax.annotation.PostConstruct;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Utilises liquibase to initialise the connected database with the structures needed by the
 * plugin, using a connection borrowed from the connection provider.
 */
@Component(value = "com.atlassian.jpo.dev.utils.persistence.liquibase.EnvironmentDatabaseHandler")
class EnvironmentDatabaseHandler {

    private final static Log LOGGER = Log.with(EnvironmentDatabaseHandler.class);

    @Autowired
    EnvironmentDatabaseHandler(
            DevUtilsConnectionProvider connectionProvider
    ) {
        this.connectionProvider = connectionProvider;
    }

    /**
     * With required = false Spring leaves this field null when no provider beans exist instead of
     * failing startup, and init checks for that null.
     */
    @Autowired(required = false)
    private List<EnvironmentDatabaseChangelogProvider> changelogProviders;

    private final DevUtilsConnectionProvider connectionProvider;

    /**
     * Runs after both constructor and field injection, so connectionProvider and
     * changelogProviders are both set here; any Liquibase exception propagates and fails creation
     * of this bean.
     */
    @PostConstruct
    private void init() throws LiquibaseException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        LOGGER.info("Initialising environment database schemas using Liquibase...");

        if (changelogProviders == null) {
            LOGGER.info("No liquibase changelogs supplied. Nothing to initialise.");
            return;
        }

        final Connection connection = connectionProvider.borrowConnection();

        try {
            // Liquibase picks the database implementation from the connection's metadata, and all
            // changelogs share this one instance.
            Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));

            for (EnvironmentDatabaseChangelogProvider changelogProvider : changelogProviders) {
                LOGGER.info("Initialising changelog '%s'...", changelogProvider.getChangelogFilenameInClasspath());
                Liquibase liquibase = new Liquibase(changelogProvider.getChangelogFilenameInClasspath(), new ClassLoaderResourceAccessor(), database);
                // The cast selects the update(String contexts) overload; a null context applies no
                // context filtering to the changesets.
                liquibase.update((String) null);
            }
        } finally {
            // Runs even when a changelog fails, so the borrowed connection always goes back to the
            // provider.
            connectionProvider.returnConnection(connection);
        }
    }
}
