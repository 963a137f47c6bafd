/*
 * Validates project creation through the injected ProjectService, behind ProjectServiceBridge for
 * versions from 7.0. The bridge's own ProjectCreationData, declared in this package, is copied
 * field by field into the product's ProjectCreationData before validation, and the service's
 * validation result is returned unchanged.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class ProjectServiceBridge70Impl implements ProjectServiceBridge
{
    private final ProjectService projectService;

    @Autowired
    public ProjectServiceBridge70Impl(final ProjectService projectService)
    {
        this.projectService = projectService;
    }

    @Override
    public ProjectService.CreateProjectValidationResult validateCreateProject(final ApplicationUser applicationUser, ProjectCreationData projectCreationData)
    {
        // The product builder is named in full because the simple name ProjectCreationData here
        // resolves to the class in this package, which is the parameter's type. Seven values are
        // copied: name, key, description, lead, url, assignee type and avatar id. Nothing else on
        // the input is carried over.
        return projectService.validateCreateProject(applicationUser,new com.atlassian.jira.bc.project.ProjectCreationData.Builder()
                .withName(projectCreationData.getName())
                .withKey(projectCreationData.getKey())
                .withDescription(projectCreationData.getDescription())
                .withLead(projectCreationData.getLead())
                .withUrl(projectCreationData.getUrl())
                .withAssigneeType(projectCreationData.getAssigneeType())
                .withAvatarId(projectCreationData.getAvatarId()).build()
        );
    }
}
