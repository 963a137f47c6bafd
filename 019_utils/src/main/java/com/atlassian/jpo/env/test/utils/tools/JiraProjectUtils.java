/*
 * Creates and deletes Jira projects for tests. A standard project is built from mostly fixed
 * creation data on the task management template. That data is validated through the project
 * service bridge, and the project service then creates the project from the validation result. A
 * scrum project is handed entirely to the agile bridge. Deletion validates first and does nothing
 * when validation fails.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectCreationData;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectTemplateKey;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Joiner;

public class JiraProjectUtils implements ProjectUtils {
    private static final Log LOGGER = Log.with(JiraProjectUtils.class);

    private final AgileProjectServiceBridgeProxy agileProjectBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;
    private final ProjectService projectService;

    public JiraProjectUtils(final AgileProjectServiceBridgeProxy agileProjectBridgeProxy,
                            final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                            final ProjectService projectService) {
        this.agileProjectBridgeProxy = agileProjectBridgeProxy;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
        this.projectService = projectService;
    }

    @Override
    public Project createStandardProject(final ApplicationUser lead, final String name, final String key)
            throws Exception {
        // Only name, key and lead come from the caller; the description, URL, assignee type 2 and
        // template are the same for every standard project.
        ProjectCreationData projectCreationData = new ProjectCreationData.Builder()
                .withName(name)
                .withKey(key)
                .withDescription("Foo")
                .withLead(lead)
                .withUrl("http://www.company.example")
                .withAssigneeType(2L)
                .withTemplate(ProjectTemplateKey.JIRA_CORE_TASK_MANAGEMENT)
                .build();

        // Validation goes through the bridge while creation uses projectService directly; the
        // result object produced here is what createProject consumes.
        ProjectService.CreateProjectValidationResult createProjectValidationResult =
                projectServiceBridgeProxy.get().validateCreateProject(lead, projectCreationData);

        // An invalid result is logged with its errors joined by ";", and creation stops with an
        // exception carrying those errors.
        if (!createProjectValidationResult.isValid()) {
            LOGGER.error("Invalid creation validation result: %s",
                         Joiner.on(";").join(createProjectValidationResult.getErrorCollection().getErrors().values()));
            throw new IllegalArgumentException("Invalid creation validation result: "
                    + Joiner.on(";").join(createProjectValidationResult.getErrorCollection().getErrors().values()));
        }
        // Reached only with a valid validation result.
        return projectService.createProject(createProjectValidationResult);
    }

    @Override
    public Project createScrumProject(final ApplicationUser lead, final String name, final String key)
            throws Exception {
        // lead must be non-null because its name is read here. The project name is passed a second
        // time, assignee type is 2 as for standard projects, and both null arguments go to the
        // bridge unchanged.
        return agileProjectBridgeProxy.get().createScrumProject(lead, name, key, name, lead.getName(), null,
                2L, null);
    }

    @Override
    public void deleteProject(final ApplicationUser user, final Project project) {
        ProjectService.DeleteProjectValidationResult deleteValidationResult =
                projectService.validateDeleteProject(user, project.getKey());
        // An invalid result is neither logged nor thrown, so the caller cannot tell whether the
        // project was removed.
        if (deleteValidationResult.isValid()) {
            projectService.deleteProject(user, deleteValidationResult);
        }
    }
}
