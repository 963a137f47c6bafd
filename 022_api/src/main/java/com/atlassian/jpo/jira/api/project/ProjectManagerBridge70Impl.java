/*
 * Gives access to projects and their default assignee through the injected ProjectManager, behind
 * ProjectManagerBridge for versions from 7.0. The constructor stores the manager and both methods
 * forward to it, so the manager's checked exceptions reach the caller.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.exception.DataAccessException;
import com.atlassian.jira.project.DefaultAssigneeException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class ProjectManagerBridge70Impl implements ProjectManagerBridge
{
    private final ProjectManager projectManager;

    @Autowired
    public ProjectManagerBridge70Impl(final ProjectManager projectManager)
    {
        this.projectManager = projectManager;
    }

    @Override
    public ApplicationUser getDefaultAssignee(final Project project, final Collection<ProjectComponent> components) throws DefaultAssigneeException
    {
        // The project and the components collection both go to the manager as given, so it picks
        // the assignee from the two together; a DefaultAssigneeException is not handled here.
        return projectManager.getDefaultAssignee(project, components);
    }

    @Override
    public Project getProjectObj(final Long projectId) throws DataAccessException
    {
        // The project is looked up directly by id; a DataAccessException from the lookup
        // propagates to the caller.
        return projectManager.getProjectObj(projectId);
    }
}
