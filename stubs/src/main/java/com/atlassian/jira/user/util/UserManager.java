// Stand-in for the host user manager, over the in-memory host users.
package com.atlassian.jira.user.util;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;

public class UserManager
{
    public Collection<ApplicationUser> getAllApplicationUsers()
    {
        return new ArrayList<ApplicationUser>(InMemoryHost.get().users.values());
    }

    public ApplicationUser getUserByName(final String userName)
    {
        return InMemoryHost.get().user(userName);
    }

    public ApplicationUser getUserByKey(final String userKey)
    {
        // Same lookup as getUserByName, unlike the real key lookup.
        return InMemoryHost.get().user(userKey);
    }
}
