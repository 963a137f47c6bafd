/*
 * Chooses the database configuration once, at construction. If the jdbc.url, jdbc.user and
 * jdbc.schema system properties are all set, they are used directly. Otherwise the injected preset
 * whose id equals jdbc.preset (default hsql) is used. The chosen schema is written back to the
 * jdbc.schema system property, and getConfiguration returns the choice.
 */
package com.atlassian.jpo.dev.utils.persistence;

import com.atlassian.pocketknife.api.logging.Log;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.dev.utils.persistence.DevUtilsDatabaseConfigurationSelector")
public class DevUtilsDatabaseConfigurationSelector {
    private static final Log LOGGER = Log.with(DevUtilsDatabaseConfigurationSelector.class);

    private final DevUtilsDatabaseConfiguration impl;

    @Autowired
    public DevUtilsDatabaseConfigurationSelector(Set<DevUtilsDatabaseConfigurationPreset> presets) {
        final String propertyUrl = System.getProperty("jdbc.url");
        final String propertyUser = System.getProperty("jdbc.user");
        final String propertyPassword = System.getProperty("jdbc.password");
        final String propertySchema = System.getProperty("jdbc.schema");

        DevUtilsDatabaseConfiguration config = null;
        // URL, user and schema must all be set to bypass presets; with only url and user set, the
        // preset path runs and those two values are ignored, while the password may stay null.
        if (propertyUrl == null || propertyUser == null || propertySchema == null) {
            String propertyPreset = System.getProperty("jdbc.preset", "hsql");
            // The first preset with a matching id wins; if none matches, config stays null and the
            // constructor throws below.
            for (DevUtilsDatabaseConfigurationPreset preset : presets) {
                if (preset.getPresetId().equals(propertyPreset)) {
                    config = preset;
                    break;
                }
            }
        } else {
            LOGGER.info("Set up database configuration according to system properties...");
            config = new DevUtilsDatabaseConfiguration() {
                @Override
                public String getJdbcUrl() {
                    return propertyUrl;
                }

                @Override
                public String getUser() {
                    return propertyUser;
                }

                @Override
                public String getPassword() {
                    return propertyPassword;
                }

                @Override
                public String getSchema() {
                    return propertySchema;
                }
            };
        }

        if (config == null)
            throw new RuntimeException("No JDBC configuration found!");

        LOGGER.info("Using database configuration: '%s'", config.getJdbcUrl());
        // System.setProperty rejects a null value, so the chosen configuration must supply a
        // non-null schema.
        System.setProperty("jdbc.schema", config.getSchema());
        this.impl = config;
    }

    public DevUtilsDatabaseConfiguration getConfiguration() {
        return impl;
    }
}
