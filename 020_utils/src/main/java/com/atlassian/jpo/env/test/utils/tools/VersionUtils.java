package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;

/**
 * Version utility methods.
 */
@SuppressWarnings("squid:S1214")
public interface VersionUtils {
    /**
     * Create a version with the given name in the project
     * @param name - the name of the version
     * @return the new version
     * @param project - the project
     */
    Version createVersionInProject(String name, Project project) throws Exception;

    /**
     * Delete a version
     * @param version - the version to delete
     */
    void deleteVersion(Version version);

    /**
     * Create an <strong>arch</strong>ived version with the given name in the project
     * @param name - the name of the archived version to create
     * @return the new archived version
     * @param project - the project
     */
    Version createArchivedVersionInProject(String name, Project project) throws Exception;

    /**
     * Set the version's position after the given version id
     * @param version - the version to move
     * @param afterVersionId - the target version id
     */
    void moveVersionAfter(Version version, long afterVersionId);
}
