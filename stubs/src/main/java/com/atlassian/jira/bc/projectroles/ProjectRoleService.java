// Stand-in for the host project role service, over the in-memory host's roles and their actors per project.
package com.atlassian.jira.bc.projectroles;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.util.ErrorCollection;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ProjectRoleService
{
    public ProjectRole getProjectRoleByName(final String name, final ErrorCollection errors)
    {
        final ProjectRole role = InMemoryHost.get().projectRoles.get(name);
        if (role == null)
        {
            errors.addErrorMessage("No project role named " + name);
        }
        return role;
    }

    /**
     * This stub adds actors with no check that they exist or that anyone may administer the
     * project, while the host service reports such problems in the error collection.
     */
    public void addActorsToProjectRole(final Collection<String> actors, final ProjectRole role, final Project project,
            final String actorType, final ErrorCollection errors)
    {
        final Set<String> current = actors(role, project, errors);
        for (final String actor : actors)
        {
            current.add(actorType + ":" + actor);
        }
    }

    public void removeActorsFromProjectRole(final Collection<String> actors, final ProjectRole role, final Project project,
            final String actorType, final ErrorCollection errors)
    {
        final Set<String> current = actors(role, project, errors);
        for (final String actor : actors)
        {
            current.remove(actorType + ":" + actor);
        }
    }

    private static Set<String> actors(final ProjectRole role, final Project project, final ErrorCollection errors)
    {
        if (role == null)
        {
            errors.addErrorMessage("No project role given");
            return new LinkedHashSet<String>();
        }
        final String key = role.getId() + "|" + project.getId();
        Set<String> actors = InMemoryHost.get().roleActors.get(key);
        if (actors == null)
        {
            actors = new LinkedHashSet<String>();
            InMemoryHost.get().roleActors.put(key, actors);
        }
        return actors;
    }
}
