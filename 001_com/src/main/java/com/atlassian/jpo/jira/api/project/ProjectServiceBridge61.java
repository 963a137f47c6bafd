/*
 * Validates project creation on Jira releases below 7.0 by unpacking the plugin's
 * ProjectCreationData into the positional arguments of the older ProjectService method.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.ProjectServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class ProjectServiceBridge61 implements ProjectServiceBridge {
    private final ProjectService projectService;

    @Autowired
    public ProjectServiceBridge61(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Override
    public ProjectService.CreateProjectValidationResult validateCreateProject(
            ApplicationUser user,
            ProjectCreationData projectCreationData) {

        // The user is converted to a directory user first, and the lead is passed only by
        // username, so getLead() must return a non-null user or this call throws a
        // NullPointerException; the project type key carried by the data is not read here.
        return projectService.validateCreateProject(
                ApplicationUsers.toDirectoryUser(user),
                projectCreationData.getName(),
                projectCreationData.getKey(),
                projectCreationData.getDescription(),
                projectCreationData.getLead().getUsername(),
                projectCreationData.getUrl(),
                projectCreationData.getAssigneeType(),
                projectCreationData.getAvatarId());
    }
}
