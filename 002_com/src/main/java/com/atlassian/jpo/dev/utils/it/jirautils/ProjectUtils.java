/*
 * Creates and deletes test projects. Standard projects are validated through the project service
 * bridge and created by Jira's ProjectService. Scrum projects are handed to the Agile project
 * bridge. Deletion goes through ProjectService as the given user.
 */
package com.atlassian.jpo.dev.utils.it.jirautils;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectCreationData;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridge;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;

public class ProjectUtils {

    private final AgileProjectServiceBridgeProxy agileProjectBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;
    private final ProjectService projectService;

    public ProjectUtils(AgileProjectServiceBridgeProxy agileProjectBridgeProxy,
                        ProjectServiceBridgeProxy projectServiceBridgeProxy,
                        ProjectService projectService) {
        this.agileProjectBridgeProxy = agileProjectBridgeProxy;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
        this.projectService = projectService;
    }

    /**
     * Name, key and lead come from the caller, while the description and URL are fixed. Validation
     * runs as the lead, so a key Jira rejects, such as one already in use, throws
     * IllegalStateException carrying the error collection.
     */
    public Project createStandardProject(ApplicationUser lead, String name, String key) throws Exception {
        ProjectCreationData projectCreationData = new ProjectCreationData.Builder()
                .withName(name)
                .withKey(key)
                .withDescription("Foo")
                .withLead(lead)
                .withUrl("http://www.testcorp.example")
                .build();

        ProjectServiceBridge projectServiceBridge = projectServiceBridgeProxy.get();
        ProjectService.CreateProjectValidationResult createProjectValidationResult =
                projectServiceBridge.validateCreateProject(lead, projectCreationData);
        if (!createProjectValidationResult.isValid()) {
            throw new IllegalStateException("Project validation failed: " + createProjectValidationResult.getErrorCollection());
        }

        return projectService.createProject(createProjectValidationResult);
    }

    public Project createScrumProject(ApplicationUser lead, String name, String key) throws Exception {
        // Passes the name in two argument positions and the lead's username in a third, with null
        // for the last three. The bridge is fetched anew on each call.
        return agileProjectBridgeProxy.get().createScrumProject(lead, name, key,
                name, lead.getName(), null, null, null);
    }

    /**
     * Validates by project key as the given user. If validation fails, nothing is deleted and no
     * error is reported, so cleanup in finally blocks does not throw on that path.
     */
    public void deleteProject(Project project, ApplicationUser user) {
        ProjectService.DeleteProjectValidationResult deleteValidationResult =
                projectService.validateDeleteProject(user, project.getKey());
        if (deleteValidationResult.isValid()) {
            projectService.deleteProject(user, deleteValidationResult);
        }
    }

}
