// Stand-in for the host helper converting between application and directory users.
package com.atlassian.jira.user;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;

public final class ApplicationUsers
{
    private ApplicationUsers()
    {
    }

    public static ApplicationUser from(final User user)
    {
        if (user == null || user instanceof ApplicationUser)
        {
            return (ApplicationUser) user;
        }
        return InMemoryHost.get().user(user.getName());
    }

    public static User toDirectoryUser(final ApplicationUser user)
    {
        // Returns the argument itself; the real helper returns the wrapped directory user.
        return user;
    }

    public static String getKeyFor(final User user)
    {
        final ApplicationUser applicationUser = from(user);
        return applicationUser == null ? null : applicationUser.getKey();
    }
}
