// Stand-in for the host project manager, over the in-memory host projects.
package com.atlassian.jira.project;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProjectManager
{
    public static final long ASSIGNEE_TYPE_COMPONENT_LEAD = 1L;

    public Project getProjectObj(final Long id) throws DataAccessException
    {
        return InMemoryHost.get().projects.get(id);
    }

    public List<Project> getProjectObjects()
    {
        return new ArrayList<Project>(InMemoryHost.get().projects.values());
    }

    /** The lead of the first component that assigns to its lead, else the project lead. */
    public ApplicationUser getDefaultAssignee(final Project project, final Collection<ProjectComponent> components) throws DefaultAssigneeException
    {
        for (final ProjectComponent component : components)
        {
            if (component.getAssigneeType() == ASSIGNEE_TYPE_COMPONENT_LEAD && component.getLead() != null)
            {
                final ApplicationUser lead = InMemoryHost.get().user(component.getLead());
                if (lead != null)
                {
                    return lead;
                }
            }
        }
        // Jira also reads the project's own assignee type and can give null when issues may be
        // left unassigned; this stub ignores getAssigneeType and gives the project lead or throws.
        final ApplicationUser lead = project.getProjectLead();
        if (lead == null || !lead.isActive())
        {
            throw new DefaultAssigneeException("The default assignee of project " + project.getKey() + " is not a usable user.");
        }
        return lead;
    }
}
