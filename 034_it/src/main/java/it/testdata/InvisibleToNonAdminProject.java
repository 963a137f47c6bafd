/*
 * Builds a standard project with key ITNA and a version X, owned by the logged-in user. It then
 * moves the Users role from the jira-users group to jira-administrators.
 */
package it.testdata;

import com.atlassian.jira.project.Project;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;

public class InvisibleToNonAdminProject implements ProjectDefinition {
    @Override
    public Project instantiate(final WiredTestUtils utils) throws Exception {
        final Project project = utils.getProjectUtils().createStandardProject(
                utils.getLoginManager().getLoggedInUser(), "Invisible to Non-Admin", "ITNA");
        utils.getVersionUtils().createVersionInProject("X", project);

        // Removing jira-users before adding jira-administrators leaves administrators as the only
        // group in the Users role.
        utils.getProjectRoleUtils().removeGroupFromRole("jira-users", "Users", project);
        utils.getProjectRoleUtils().addGroupToRole("jira-administrators", "Users", project);

        return project;
    }
}
