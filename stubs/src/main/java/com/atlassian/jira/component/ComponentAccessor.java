// Stand-in for the host static component lookup.
package com.atlassian.jira.component;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.avatar.AvatarManager;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.workflow.WorkflowManager;
import com.atlassian.plugin.InMemoryPluginAccessor;
import com.atlassian.plugin.PluginAccessor;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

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
        // When nothing is registered, this and the getters below return a new instance on each
        // call, while the host always returns its one container component.
        final JiraAuthenticationContext registered = getComponent(JiraAuthenticationContext.class);
        return registered != null ? registered : new JiraAuthenticationContext();
    }

    public static PermissionSchemeManager getPermissionSchemeManager()
    {
        final PermissionSchemeManager registered = getComponent(PermissionSchemeManager.class);
        return registered != null ? registered : new PermissionSchemeManager();
    }

    public static UserManager getUserManager()
    {
        final UserManager registered = getComponent(UserManager.class);
        return registered != null ? registered : new UserManager();
    }

    public static IssueService getIssueService()
    {
        final IssueService registered = getComponent(IssueService.class);
        return registered != null ? registered : new IssueService();
    }

    public static VersionManager getVersionManager()
    {
        final VersionManager registered = getComponent(VersionManager.class);
        return registered != null ? registered : new VersionManager();
    }

    public static WorkflowManager getWorkflowManager()
    {
        final WorkflowManager registered = getComponent(WorkflowManager.class);
        return registered != null ? registered : new WorkflowManager();
    }

    public static AvatarService getAvatarService()
    {
        final AvatarService registered = getComponent(AvatarService.class);
        return registered != null ? registered : new AvatarService();
    }

    public static AvatarManager getAvatarManager()
    {
        final AvatarManager registered = getComponent(AvatarManager.class);
        return registered != null ? registered : new AvatarManager();
    }

    /** The plug-in system registered in the in-memory host. */
    public static PluginAccessor getPluginAccessor()
    {
        return getComponent(PluginAccessor.class);
    }

    /** The OSGi service the host's plug-ins export under the type's name; null when none does. */
    @SuppressWarnings("unchecked")
    public static <T> T getOSGiComponentInstanceOfType(final Class<T> type)
    {
        final PluginAccessor plugins = getPluginAccessor();
        // Gives null unless the registered plug-in system is the in-memory one, while the host
        // looks the service up through its own OSGi container.
        if (!(plugins instanceof InMemoryPluginAccessor))
        {
            return null;
        }
        final BundleContext context = ((InMemoryPluginAccessor) plugins).getBundleContext();
        final ServiceReference reference = context.getServiceReference(type.getName());
        return reference == null ? null : (T) context.getService(reference);
    }
}
