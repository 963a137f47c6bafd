package com.atlassian.jpo.dev.utils.persistence.liquibase;

/**
 * Interface which provides a mechanism to fluently provide the path to a changelog file within the
 * classpath.
 *
 */
public interface EnvironmentDatabaseChangelogProvider {

    /**
     * Get the path to a changelog file within the classpath which will be used for initialising
     * database tables for this plugin
     *
     * @return The path to the changelog file within the classpath
     */
    String getChangelogFilenameInClasspath();

}
