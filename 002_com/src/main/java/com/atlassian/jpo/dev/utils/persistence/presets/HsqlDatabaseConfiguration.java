/*
 * Database preset for a file-based HSQLDB database under the key "hsql". runInMemoryDbViewer opens
 * HSQLDB's Swing database manager on the same URL and user as the preset.
 */
package com.atlassian.jpo.dev.utils.persistence.presets;

import com.atlassian.jpo.dev.utils.persistence.DevUtilsDatabaseConfigurationPreset;

import org.hsqldb.util.DatabaseManagerSwing;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.presets.HsqlDatabaseConfiguration")
public class HsqlDatabaseConfiguration implements DevUtilsDatabaseConfigurationPreset {
    @Override
    public String getJdbcUrl() {
        // With no protocol prefix HSQLDB treats this as a file database, so the relative path
        // resolves against the JVM's working directory.
        return "jdbc:hsqldb:database/portfolio-dev";
    }

    @Override
    public String getUser() {
        return "SA";
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getSchema() {
        return "PUBLIC";
    }

    @Override
    public String getPresetId() {
        return "hsql";
    }

    /**
     * Creates throwaway instances only to read the preset's URL and user, which become the
     * manager's command-line arguments.
     */
    public static void runInMemoryDbViewer() {
        DatabaseManagerSwing.main(new String[] {
                "--url", new HsqlDatabaseConfiguration().getJdbcUrl(),
                "--user", new HsqlDatabaseConfiguration().getUser()
        });
    }
}
