/*
 * Adds a group to, or removes it from, a named project role within one project through the project
 * role service. Both methods first look up the role by name, then pass a one-element set holding
 * the group name as group actors. They throw IllegalStateException if either step reports errors.
 */
package com.atlassian.jpo.dev.utils.it.jirautils;

import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.google.common.collect.Sets;

import java.util.Collection;

public class ProjectRoleUtils {

    private final ProjectRoleService projectRoleService;

    public ProjectRoleUtils(ProjectRoleService projectRoleService) {
        this.projectRoleService = projectRoleService;
    }

    public void removeGroupFromRole(String groupName, String roleName, Project project) {
        // Each step gets its own error collection, so lookup errors are not mixed with actor
        // errors.
        ErrorCollection getRolesErrors = new SimpleErrorCollection();
        ProjectRole usersRole = projectRoleService.getProjectRoleByName(roleName, getRolesErrors);
        if (getRolesErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not find project role " + roleName + ": " + getRolesErrors);
        }

        Collection<String> usersGroup = Sets.newHashSet(groupName);

        ErrorCollection removeActorsErrors = new SimpleErrorCollection();
        // The actor type string marks the names as groups rather than users, and the change
        // applies to the given project only.
        projectRoleService.removeActorsFromProjectRole(usersGroup, usersRole, project, "atlassian-group-role-actor", removeActorsErrors);
        if (removeActorsErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not remove group " + groupName + " from role " + roleName + ": " + removeActorsErrors);
        }
    }

    public void addGroupToRole(String groupName, String roleName, Project project) {
        ErrorCollection getRolesErrors = new SimpleErrorCollection();
        // Same lookup as in removeGroupFromRole. An unknown role name stops here, before any actor
        // change is attempted.
        ProjectRole usersRole = projectRoleService.getProjectRoleByName(roleName, getRolesErrors);
        if (getRolesErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not find project role " + roleName + ": " + getRolesErrors);
        }

        ErrorCollection addActorsErrors = new SimpleErrorCollection();
        Collection<String> adminsGroup = Sets.newHashSet(groupName);
        projectRoleService.addActorsToProjectRole(adminsGroup, usersRole, project, "atlassian-group-role-actor", addActorsErrors);
        if (addActorsErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not add group " + groupName + " to role " + roleName + ": " + addActorsErrors);
        }
    }
}
