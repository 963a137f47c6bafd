/*
 * Project definition that creates project RTNA with a version X and replaces its permission
 * schemes with a restricted scheme made by PermissionUtils. instantiate records that scheme, and
 * cleanup detaches it from the project and then deletes it.
 */
package it.testdata;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jpo.env.test.utils.DisposableProjectDefinition;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;

import it.testutils.PermissionUtils;

import org.springframework.beans.factory.annotation.Autowired;

public class ReadOnlyToNonAdminProject implements DisposableProjectDefinition {
    private final PermissionUtils permissionUtils;


    /**
     * Set by instantiate and read by cleanup. It stays null if instantiate never ran, which
     * deletePermissionsScheme ignores.
     */
    private Scheme restrictedPermissionsScheme;

    @Autowired
    public ReadOnlyToNonAdminProject(final PermissionUtils permissionUtils) throws Exception {
        this.permissionUtils = permissionUtils;
    }

    @Override
    public void cleanup(final Project project) throws Exception {
        // Schemes are detached from the project first, so the scheme is no longer tied to the
        // project when it is deleted.
        this.permissionUtils.removeSchemesFromProject(project);
        this.permissionUtils.deletePermissionsScheme(restrictedPermissionsScheme);
    }

    @Override
    public Project instantiate(final WiredTestUtils utils) throws Exception {
        final Project project = utils.getProjectUtils().createStandardProject(
                utils.getLoginManager().getLoggedInUser(), "Readonly to Non-Admin", "RTNA");
        utils.getVersionUtils().createVersionInProject("X", project);
        // The scheme must be created before it can be attached, and it is stored in the field so
        // cleanup can delete the same scheme.
        restrictedPermissionsScheme = this.permissionUtils.createRestrictedPermissionsScheme();
        this.permissionUtils.addSchemeToProject(project, restrictedPermissionsScheme);
        return project;
    }
}
