// Stand-in for the host record of the user of the current request.
package com.atlassian.jira.security;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

public class JiraAuthenticationContext
{
    public ApplicationUser getLoggedInUser()
    {
        return InMemoryHost.get().loggedInUser;
    }

    public ApplicationUser getUser()
    {
        return getLoggedInUser();
    }

    public void setLoggedInUser(final ApplicationUser user)
    {
        InMemoryHost.get().loggedInUser = user;
    }

    /** The in-memory host keeps no per-request cache in the context; there is nothing to clear. */
    public void clearRequestCache()
    {
    }

    public boolean isLoggedInUser()
    {
        return getLoggedInUser() != null;
    }
}
