/*
 * A database configuration that can be selected by its preset id.
 */
package com.atlassian.jpo.dev.utils.persistence;

public interface DevUtilsDatabaseConfigurationPreset extends DevUtilsDatabaseConfiguration {
    String getPresetId();
}
