// Stand-in for the host application roles, over the in-memory host application groups.
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.InMemoryHost;

import java.util.LinkedHashSet;
import java.util.Set;

public class ApplicationRoleManager
{
    /** Groups new users of the application join: the groups stored for it in the in-memory host. */
    public Set<Group> getDefaultGroups(final ApplicationKey key)
    {
        final InMemoryHost host = InMemoryHost.get();
        final Set<Group> groups = new LinkedHashSet<Group>();
        final Set<String> names = host.applicationGroups.get(key.value());
        if (names != null)
        {
            for (final String name : names)
            {
                if (host.group(name) != null)
                {
                    groups.add(host.group(name));
                }
            }
        }
        return groups;
    }
}
