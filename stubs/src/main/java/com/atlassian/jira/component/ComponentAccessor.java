// Stand-in for the host static component lookup.
package com.atlassian.jira.component;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;

public final class ComponentAccessor
{
    private ComponentAccessor()
    {
    }

    /** Components registered in the in-memory host. */
    public static <T> T getComponent(final Class<T> componentClass)
    {
        return InMemoryHost.get().component(componentClass);
    }

    public static JiraAuthenticationContext getJiraAuthenticationContext()
    {
        final JiraAuthenticationContext registered = getComponent(JiraAuthenticationContext.class);
        return registered != null ? registered : new JiraAuthenticationContext();
    }

    public static PermissionSchemeManager getPermissionSchemeManager()
    {
        final PermissionSchemeManager registered = getComponent(PermissionSchemeManager.class);
        return registered != null ? registered : new PermissionSchemeManager();
    }
}
