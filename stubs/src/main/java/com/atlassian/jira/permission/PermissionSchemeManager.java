// Stand-in for the host permission scheme manager.
package com.atlassian.jira.permission;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;

import java.util.Iterator;
import java.util.Map;

public class PermissionSchemeManager
{
    /** The host drops its cached scheme entities; the in-memory host has no cache. */
    public void flushSchemeEntities()
    {
    }

    /** The host's default permission scheme has id 0. */
    public static final Long DEFAULT_SCHEME_ID = 0L;

    public Scheme getDefaultSchemeObject()
    {
        return InMemoryHost.get().permissionSchemes.get(DEFAULT_SCHEME_ID);
    }

    public Scheme createSchemeAndEntities(final Scheme scheme)
    {
        final Scheme stored = new Scheme(InMemoryHost.get().nextId(), scheme.getType(), scheme.getName(), scheme.getDescription(),
                scheme.getEntities());
        InMemoryHost.get().permissionSchemes.put(stored.getId(), stored);
        return stored;
    }

    public void deleteScheme(final Long id)
    {
        InMemoryHost.get().permissionSchemes.remove(id);
        final Iterator<Map.Entry<Long, Long>> bindings = InMemoryHost.get().projectPermissionSchemes.entrySet().iterator();
        while (bindings.hasNext())
        {
            if (bindings.next().getValue().equals(id))
            {
                bindings.remove();
            }
        }
    }

    public void addSchemeToProject(final Project project, final Scheme scheme)
    {
        InMemoryHost.get().projectPermissionSchemes.put(project.getId(), scheme.getId());
    }

    public void removeSchemesFromProject(final Project project)
    {
        InMemoryHost.get().projectPermissionSchemes.remove(project.getId());
    }
}
