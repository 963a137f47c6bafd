/*
 * Database preset for a SQL Server database reached through the jTDS driver, selected by the key
 * "mssql", with its tables in the "JPO" schema.
 */
package com.atlassian.jpo.dev.utils.persistence.presets;

import com.atlassian.jpo.dev.utils.persistence.DevUtilsDatabaseConfigurationPreset;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.presets.MssqlDatabaseConfiguration")
public class MssqlDatabaseConfiguration implements DevUtilsDatabaseConfigurationPreset {
    @Override
    public String getJdbcUrl() {
        // jTDS URL form: host and port, then the database name after the slash; the jTDS driver
        // must be on the classpath.
        return "jdbc:jtds:sqlserver://192.168.0.104:1433/integration";
    }

    @Override
    public String getUser() {
        return "sa";
    }

    @Override
    public String getPassword() {
        return "admin";
    }

    @Override
    public String getSchema() {
        return "JPO";
    }

    @Override
    public String getPresetId() {
        return "mssql";
    }
}
