/*
 * Forwards project lookup by id and default-assignee resolution to Jira's ProjectManager,
 * registered for 7.0 and above. Both calls pass straight through with no type conversion.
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

@Component("com.atlassian.jpo.jira.api.project.ProjectManagerBridge70")
@SupportedVersions(minInclusive = "7.0")
public class ProjectManagerBridge70 implements ProjectManagerBridge {
    private final ProjectManager projectManager;

    @Autowired
    public ProjectManagerBridge70(ProjectManager projectManager) {
        this.projectManager = projectManager;
    }

    @Override
    public ApplicationUser getDefaultAssignee(Project project, final Collection<ProjectComponent> components) throws DefaultAssigneeException {
        // The manager's ApplicationUser is returned as is. A DefaultAssigneeException from the
        // manager reaches the caller unchanged.
        return projectManager.getDefaultAssignee(project, components);
    }

    @Override
    public Project getProjectObj(Long id) throws DataAccessException {
        return projectManager.getProjectObj(id);
    }
}
