/*
 * Connection settings every database configuration supplies: URL, user, password, schema.
 */
package com.atlassian.jpo.dev.utils.persistence;

public interface DevUtilsDatabaseConfiguration {
    String getJdbcUrl();

    String getUser();

    String getPassword();

    String getSchema();
}
