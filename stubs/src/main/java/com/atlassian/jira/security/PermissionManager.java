// Stand-in for the host permission manager, over the permissions granted in the in-memory host.
package com.atlassian.jira.security;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jira.user.ApplicationUser;

public class PermissionManager
{
    public boolean hasPermission(final ProjectPermissionKey permissionKey, final Issue issue, final ApplicationUser user)
    {
        return issue != null && InMemoryHost.get().hasPermission(permissionKey.permissionKey(), issue.getProjectId(), user);
    }

    public boolean hasPermission(final ProjectPermissionKey permissionKey, final Project project, final ApplicationUser user)
    {
        return project != null && InMemoryHost.get().hasPermission(permissionKey.permissionKey(), project.getId(), user);
    }

    /** The legacy numeric form: grants made under the permission's number. */
    public boolean hasPermission(final int permissionId, final Project project, final ApplicationUser user)
    {
        return project != null && InMemoryHost.get().hasPermission(String.valueOf(permissionId), project.getId(), user);
    }
}
