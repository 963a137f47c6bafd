/*
 * Contract for project work on behalf of an ApplicationUser: validating project creation from
 * ProjectCreationData, and fetching a project by id.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;

public interface ProjectServiceBridge {
    ProjectService.CreateProjectValidationResult validateCreateProject(final ApplicationUser appUser, final ProjectCreationData projectCreationData);

    ProjectService.GetProjectResult getProjectById(final ApplicationUser appUser, final long projectId);
}
