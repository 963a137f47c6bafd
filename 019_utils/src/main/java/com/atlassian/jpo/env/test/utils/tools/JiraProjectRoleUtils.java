/*
 * Adds a single group to a named project role in one project, or removes it, as test setup. Both
 * methods first resolve the role by name. They then pass a one-element set of group names, with
 * the group role actor type, to the role service. Each service call reports into its own fresh
 * error collection. A lookup error, a missing role or an error while changing actors becomes an
 * IllegalStateException carrying the role or group name plus the collected messages and field
 * errors.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.google.common.collect.Sets;

import java.util.Collection;

public class JiraProjectRoleUtils implements ProjectRoleUtils {
    private final ProjectRoleService projectRoleService;

    public JiraProjectRoleUtils(final ProjectRoleService projectRoleService) {
        this.projectRoleService = projectRoleService;
    }

    @Override
    public void removeGroupFromRole(final String groupName, final String roleName, final Project project) {
        ErrorCollection getRolesErrors = new SimpleErrorCollection();
        ProjectRole usersRole = projectRoleService.getProjectRoleByName(roleName, getRolesErrors);
        // The role counts as not found if the lookup reported any error or returned null; either
        // alone is enough to throw.
        if (getRolesErrors.hasAnyErrors() || usersRole == null) {
            throw new IllegalStateException("Could not find project role " + roleName + ": "
                    + getRolesErrors.getErrorMessages() + " " + getRolesErrors.getErrors());
        }
        // The service takes a collection of actor names, so the single group name is wrapped in a
        // set.
        Collection<String> usersGroup = Sets.newHashSet(groupName);
        ErrorCollection removeActorsErrors = new SimpleErrorCollection();
        // The actor type string marks the names as groups; problems are read from
        // removeActorsErrors just below.
        projectRoleService.removeActorsFromProjectRole(usersGroup, usersRole, project, "atlassian-group-role-actor",
                                                       removeActorsErrors);
        if (removeActorsErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not remove group " + groupName + " from role " + roleName + ": "
                    + removeActorsErrors.getErrorMessages() + " " + removeActorsErrors.getErrors());
        }
    }

    @Override
    public void addGroupToRole(final String groupName, final String roleName, final Project project) {
        ErrorCollection getRolesErrors = new SimpleErrorCollection();
        ProjectRole usersRole = projectRoleService.getProjectRoleByName(roleName, getRolesErrors);
        if (getRolesErrors.hasAnyErrors() || usersRole == null) {
            throw new IllegalStateException("Could not find project role " + roleName + ": "
                    + getRolesErrors.getErrorMessages() + " " + getRolesErrors.getErrors());
        }
        // Mirrors removal, with a separate collection for this call so errors from the role lookup
        // are not mixed into the add check.
        ErrorCollection addActorsErrors = new SimpleErrorCollection();
        Collection<String> adminsGroup = Sets.newHashSet(groupName);
        projectRoleService.addActorsToProjectRole(adminsGroup, usersRole, project, "atlassian-group-role-actor",
                                                  addActorsErrors);
        if (addActorsErrors.hasAnyErrors()) {
            throw new IllegalStateException("Could not add group " + groupName + " to role " + roleName + ": "
                    + addActorsErrors.getErrorMessages() + " " + addActorsErrors.getErrors());
        }
    }
}
