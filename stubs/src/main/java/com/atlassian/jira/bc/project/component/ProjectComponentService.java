// Stand-in for the host project component service, over the in-memory host components.
package com.atlassian.jira.bc.project.component;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.util.ErrorCollection;

public class ProjectComponentService
{
    /**
     * Ignores the user, unlike Jira, which gives an error unless the user may administer the
     * project.
     */
    public ProjectComponent create(final User user, final ErrorCollection errorCollection, final String name, final String description,
            final String lead, final Long projectId, final Long assigneeType)
    {
        final InMemoryHost host = InMemoryHost.get();
        if (projectId == null || !host.projects.containsKey(projectId))
        {
            errorCollection.addError("projectId", "The project does not exist.");
        }
        if (name == null || name.trim().isEmpty())
        {
            errorCollection.addError("name", "The component name must not be empty.");
        }
        for (final ProjectComponent other : host.components.values())
        {
            if (other.getProjectId().equals(projectId) && other.getName().equalsIgnoreCase(name))
            {
                errorCollection.addError("name", "A component with the name " + name + " already exists in this project.");
            }
        }
        if (errorCollection.hasAnyErrors())
        {
            return null;
        }
        final ProjectComponent component = new ProjectComponent(host.nextId(), projectId, name, description, lead, assigneeType == null ? 0L : assigneeType);
        host.components.put(component.getId(), component);
        return component;
    }

    public ProjectComponent find(final User user, final ErrorCollection errorCollection, final Long id)
    {
        final ProjectComponent component = InMemoryHost.get().components.get(id);
        if (component == null)
        {
            errorCollection.addErrorMessage("The component with id " + id + " does not exist.");
            errorCollection.addReason(ErrorCollection.Reason.NOT_FOUND);
        }
        return component;
    }
}
