// Stand-in for the host's per-user property sets, kept in the in-memory host.
package com.atlassian.jira.user;

import com.atlassian.jira.InMemoryHost;
import com.opensymphony.module.propertyset.PropertySet;

public class UserPropertyManager
{
    /** The user's property set, created empty on first use. */
    public PropertySet getPropertySet(final ApplicationUser user)
    {
        final InMemoryHost host = InMemoryHost.get();
        synchronized (host.userPropertySets)
        {
            PropertySet propertySet = host.userPropertySets.get(user.getKey());
            if (propertySet == null)
            {
                propertySet = new PropertySet();
                host.userPropertySets.put(user.getKey(), propertySet);
            }
            return propertySet;
        }
    }
}
