/*
 * Validates project creation on Jira 7.0 and later. It copies the plugin's ProjectCreationData
 * field by field into Jira's own ProjectCreationData builder, then passes the built object to
 * ProjectService with the ApplicationUser unchanged.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.ProjectServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class ProjectServiceBridge70 implements ProjectServiceBridge {
    private final ProjectService projectService;

    @Autowired
    public ProjectServiceBridge70(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Override
    public ProjectService.CreateProjectValidationResult validateCreateProject(
            ApplicationUser user,
            ProjectCreationData projectCreationData) {

        // Jira's creation data class is written fully qualified because the plugin's type of the
        // same simple name is already in scope through this package. The lead travels as a user
        // object, not a username. The type comes from getProjectTypeKey().getKey(), so a null type
        // key throws a NullPointerException before validation runs.
        return projectService.validateCreateProject(
                user,
                new com.atlassian.jira.bc.project.ProjectCreationData.Builder()
                .withName(projectCreationData.getName())
                .withKey(projectCreationData.getKey())
                .withDescription(projectCreationData.getDescription())
                .withLead(projectCreationData.getLead())
                .withUrl(projectCreationData.getUrl())
                .withAssigneeType(projectCreationData.getAssigneeType())
                .withAvatarId(projectCreationData.getAvatarId())
                .withType(projectCreationData.getProjectTypeKey().getKey())
                .build());

    }
}
