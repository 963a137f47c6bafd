// Stand-in for the host global permission manager: global grants are the in-memory host's grants without a project.
package com.atlassian.jira.security;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

public class GlobalPermissionManager
{
    public boolean hasPermission(final int permissionId, final ApplicationUser user)
    {
        return InMemoryHost.get().hasPermission(String.valueOf(permissionId), null, user);
    }
}
