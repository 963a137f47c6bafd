/*
 * Database preset for a PostgreSQL database named "portfolio-dev", under the key "postgres".
 */
package com.atlassian.jpo.dev.utils.persistence.presets;

import com.atlassian.jpo.dev.utils.persistence.DevUtilsDatabaseConfigurationPreset;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.presets.PostgreSQLDatabaseConfiguration")
public class PostgreSQLDatabaseConfiguration implements DevUtilsDatabaseConfigurationPreset {
    @Override
    public String getJdbcUrl() {
        // The URL names only the database, so the PostgreSQL driver uses its default host and
        // port, localhost:5432.
        return "jdbc:postgresql:portfolio-dev";
    }

    @Override
    public String getUser() {
        return "postgres";
    }

    @Override
    public String getPassword() {
        return "postgres";
    }

    @Override
    public String getSchema() {
        return "";
    }

    @Override
    public String getPresetId() {
        // The key is "postgres", not the class's "PostgreSQL" spelling.
        return "postgres";
    }
}
