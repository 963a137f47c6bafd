// Stand-in for the host group manager, over the in-memory host groups.
package com.atlassian.jira.security.groups;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupManager
{
    public Collection<Group> getAllGroups()
    {
        return new ArrayList<Group>(InMemoryHost.get().groups.values());
    }

    public Group getGroup(final String groupName)
    {
        return InMemoryHost.get().group(groupName);
    }

    public Collection<Group> getGroupsForUser(final User user)
    {
        final List<Group> groups = new ArrayList<Group>();
        for (final Group group : InMemoryHost.get().groups.values())
        {
            if (InMemoryHost.get().isMember(ApplicationUsers.from(user), group.getName()))
            {
                groups.add(group);
            }
        }
        return groups;
    }

    public void addUserToGroup(final ApplicationUser user, final Group group)
    {
        InMemoryHost.get().members(group.getName()).add(user.getKey());
    }

    public java.util.Set<String> getGroupNamesForUser(final String userName)
    {
        final java.util.Set<String> names = new java.util.LinkedHashSet<String>();
        for (final Group group : getGroupsForUser(InMemoryHost.get().user(userName)))
        {
            names.add(group.getName());
        }
        return names;
    }
}
