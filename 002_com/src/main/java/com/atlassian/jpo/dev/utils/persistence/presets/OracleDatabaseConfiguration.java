/*
 * Database preset for an Oracle database reached through the thin driver, under the key "oracle",
 * logging in as "integration".
 */
package com.atlassian.jpo.dev.utils.persistence.presets;

import com.atlassian.jpo.dev.utils.persistence.DevUtilsDatabaseConfigurationPreset;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.presets.OracleDatabaseConfiguration")
public class OracleDatabaseConfiguration implements DevUtilsDatabaseConfigurationPreset {
    @Override
    public String getJdbcUrl() {
        // Thin-driver URL that names the service ("orcl") after the slash, on localhost port 1521.
        return "jdbc:oracle:thin:@localhost:1521/orcl";
    }

    @Override
    public String getUser() {
        return "integration";
    }

    @Override
    public String getPassword() {
        return "integration";
    }

    @Override
    public String getSchema() {
        return "";
    }

    @Override
    public String getPresetId() {
        return "oracle";
    }
}
