package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Utility methods to create, delete, ..., projects via the API
 */
@SuppressWarnings("squid:S1214")
public interface ProjectUtils {

    /**
     * Create a standard project with the provided name and key
     *
     * @param user the user to run the request as
     * @param name the name of the project
     * @param key  the key of the project
     * @return a new standard project with the provided name and key
     */
    Project createStandardProject(ApplicationUser user, String name, String key) throws Exception;

    /**
     * Create a scrum project with the provided name and key
     *
     * @param user the user to run the request as
     * @param name the name of the project
     * @param key  the key of the project
     * @return a new scrum project with the provided name and key
     */
    Project createScrumProject(ApplicationUser user, String name, String key) throws Exception;

    /**
     * Delete the provided project
     *
     * @param user    the current user
     * @param project the project to be deleted
     */
    void deleteProject(ApplicationUser user, Project project);
}
