/*
 * Adapts the Jira project manager for releases below 7.0 to the ProjectManagerBridge interface,
 * delegating each call to the injected ProjectManager.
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

@Component("com.atlassian.jpo.jira.api.project.ProjectManagerBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class ProjectManagerBridge61 implements ProjectManagerBridge {
    private final ProjectManager projectManager;

    @Autowired
    public ProjectManagerBridge61(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    @Override
    public ApplicationUser getDefaultAssignee(Project project, Collection<ProjectComponent> components)
            throws DefaultAssigneeException {
        // The manager's default assignee is converted with ApplicationUsers.from, so the caller
        // receives an ApplicationUser; a DefaultAssigneeException from the manager propagates
        // unchanged.
        return ApplicationUsers.from(projectManager.getDefaultAssignee(project, components));
    }

    @Override
    public Project getProjectObj(Long id) throws DataAccessException {
        // Plain pass-through; a DataAccessException from the lookup reaches the caller.
        return projectManager.getProjectObj(id);
    }
}
