/*
 * Forwards project lookup by id and default-assignee resolution to Jira's ProjectManager. The
 * SupportedVersions annotation registers it for versions below 7.0.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.project.DefaultAssigneeException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.ProjectManagerBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class ProjectManagerBridge63 implements ProjectManagerBridge {
    private final ProjectManager projectManager;

    @Autowired
    public ProjectManagerBridge63(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    @Override
    public ApplicationUser getDefaultAssignee(final Project project, final Collection<ProjectComponent> components) throws DefaultAssigneeException {
        // The manager's result goes through ApplicationUsers.from before it is returned, so
        // callers receive the ApplicationUser type the bridge interface declares. A
        // DefaultAssigneeException from the manager propagates unchanged.
        return ApplicationUsers.from(projectManager.getDefaultAssignee(project, components));
    }

    @Override
    public Project getProjectObj(Long id) throws DataAccessException {
        return projectManager.getProjectObj(id);
    }
}
