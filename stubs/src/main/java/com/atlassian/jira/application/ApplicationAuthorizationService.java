// Stand-in for the host check of who may use an application.
package com.atlassian.jira.application;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Set;

public class ApplicationAuthorizationService
{
    /** A user may use an application when a member of one of the groups stored for it. */
    public boolean canUseApplication(final ApplicationUser user, final ApplicationKey key)
    {
        final InMemoryHost host = InMemoryHost.get();
        final Set<String> groups = host.applicationGroups.get(key.value());
        if (groups != null)
        {
            for (final String group : groups)
            {
                if (host.isMember(user, group))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
