/*
 * Builds a RestServerInfo from JVM system properties and, through a connection from
 * ActiveObjectsUtilities, the database product name and version. A database failure only leaves
 * the database fields null, so the Java and operating system details are still reported.
 */
package com.alnono.roadmap.common.rest.exceptions;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Server details from the Java runtime and the metadata of the plug-in's database.
 */
public class PluginServerInfoProvider implements ServerInfoProvider {

    private static final Log LOGGER = Log.with(PluginServerInfoProvider.class);

    private final ActiveObjectsUtilities activeObjectsUtilities;

    public PluginServerInfoProvider(ActiveObjectsUtilities activeObjectsUtilities) {
        this.activeObjectsUtilities = activeObjectsUtilities;
    }

    /**
     * The database values are null when the database cannot be reached.
     */
    @Override
    public RestServerInfo current() {
        String database = null;
        String databaseVersion = null;
        // try-with-resources closes the connection after the metadata is read, even when reading
        // fails.
        try (Connection connection = activeObjectsUtilities.getOrCreateConnection()) {
            DatabaseMetaData metaData = connection.getMetaData();
            database = metaData.getDatabaseProductName();
            databaseVersion = metaData.getDatabaseProductVersion();
        } catch (SQLException e) {
            LOGGER.warnDebug(e, "database details not available");
        }
        // The operating system text is the name and version joined by a space; a missing property
        // appears as "null", because string concatenation turns null into that text.
        return new RestServerInfo(System.getProperty("java.version"),
                System.getProperty("os.name") + " " + System.getProperty("os.version"), database, databaseVersion);
    }
}
