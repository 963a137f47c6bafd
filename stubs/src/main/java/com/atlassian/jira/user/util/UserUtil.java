// Stand-in for the host user utility, over the in-memory host users and groups.
package com.atlassian.jira.user.util;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserUtil
{
    /** Members of the system administrators group. */
    public Collection<User> getJiraSystemAdministrators()
    {
        final InMemoryHost host = InMemoryHost.get();
        final List<User> admins = new ArrayList<User>();
        for (final ApplicationUser user : host.users.values())
        {
            // Only members of one fixed group count here; the real utility uses the groups holding
            // the system administration permission.
            if (host.isMember(user, InMemoryHost.SYSADMIN_GROUP))
            {
                admins.add(user);
            }
        }
        return admins;
    }

    public void removeUserFromGroup(final Group group, final User user) throws PermissionException, RemoveException
    {
        if (!InMemoryHost.get().isMember(ApplicationUsers.from(user), group.getName()))
        {
            throw new RemoveException("User " + user.getName() + " is not a member of " + group.getName());
        }
        InMemoryHost.get().members(group.getName()).remove(ApplicationUsers.getKeyFor(user));
    }
}
