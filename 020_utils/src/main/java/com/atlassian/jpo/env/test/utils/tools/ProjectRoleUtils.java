package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.project.Project;

/**
 * Utility methods to remove/add groups to project roles
 */
@SuppressWarnings("squid:S1214")
public interface ProjectRoleUtils {

    /**
     * Remove the provided group from the provided project role in the provided project
     *
     * @param groupName the name of the group
     * @param roleName the name of the role to remove the group from
     * @param project  the project
     */
    void removeGroupFromRole(String groupName, String roleName, Project project);

    /**
     * Add the provided group to the provided project role in the provided project
     *
     * @param groupName the name of the group
     * @param roleName the name of the role to add the group to
     * @param project  the project
     */
    void addGroupToRole(String groupName, String roleName, Project project);
}
