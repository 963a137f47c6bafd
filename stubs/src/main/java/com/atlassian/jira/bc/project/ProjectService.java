// Stand-in for the host project service, over the in-memory host projects.
package com.atlassian.jira.bc.project;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.ArrayList;
import java.util.List;

public class ProjectService
{
    public static class CreateProjectValidationResult extends ServiceResultImpl
    {
        private final ProjectCreationData data;

        CreateProjectValidationResult(final ErrorCollection errors, final ProjectCreationData data)
        {
            super(errors);
            this.data = data;
        }
    }

    public static class GetProjectResult extends ServiceResultImpl
    {
        private final Project project;

        GetProjectResult(final ErrorCollection errors, final Project project)
        {
            super(errors);
            this.project = project;
        }

        public Project getProject()
        {
            return project;
        }

        public Project get()
        {
            return project;
        }
    }

    public static class DeleteProjectValidationResult extends GetProjectResult
    {
        DeleteProjectValidationResult(final ErrorCollection errors, final Project project)
        {
            super(errors, project);
        }
    }

    public static class DeleteProjectResult extends ServiceResultImpl
    {
        DeleteProjectResult(final ErrorCollection errors)
        {
            super(errors);
        }
    }

    private InMemoryHost host()
    {
        return InMemoryHost.get();
    }

    /**
     * Ignores the user, unlike Jira, which also gives an error unless the user has global
     * administration permission.
     */
    public CreateProjectValidationResult validateCreateProject(final User user, final ProjectCreationData data)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        if (data.getName() == null || data.getName().trim().isEmpty())
        {
            errors.addError("projectName", "You must specify a valid project name.");
        }
        if (data.getKey() == null || !data.getKey().matches("[A-Z][A-Z0-9_]+"))
        {
            errors.addError("projectKey", "You must specify a valid project key.");
        }
        else if (host().projectByKey(data.getKey()) != null)
        {
            errors.addError("projectKey", "Project '" + data.getKey() + "' uses this project key.");
        }
        if (data.getLead() == null || host().user(data.getLead().getName()) == null)
        {
            errors.addError("projectLead", "The user you have specified as project lead does not exist.");
        }
        return new CreateProjectValidationResult(errors, data);
    }

    /** The form of older hosts, with the fields one by one and the lead by name. */
    public CreateProjectValidationResult validateCreateProject(final User user, final String name, final String key, final String description,
            final String lead, final String url, final Long assigneeType, final Long avatarId)
    {
        return validateCreateProject(user, new ProjectCreationData.Builder().withName(name).withKey(key).withDescription(description)
                .withLead(host().user(lead)).withUrl(url).withAssigneeType(assigneeType).withAvatarId(avatarId).build());
    }

    public Project createProject(final CreateProjectValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not create a project with an invalid validation result.");
        }
        final ProjectCreationData data = result.data;
        final Project project = new Project(host().nextId(), data.getKey(), data.getName());
        project.setDescription(data.getDescription());
        project.setProjectLead(data.getLead());
        project.setUrl(data.getUrl());
        project.setAssigneeType(data.getAssigneeType());
        project.setAvatarId(data.getAvatarId());
        project.setProjectTypeKey(data.getProjectTypeKey());
        host().projects.put(project.getId(), project);
        return project;
    }

    /**
     * Ignores the user, unlike Jira, which gives an error when the user may not browse the
     * project.
     */
    public GetProjectResult getProjectById(final User user, final Long id)
    {
        final Project project = id == null ? null : host().projects.get(id);
        return new GetProjectResult(notFoundUnless(project != null, "No project could be found with id '" + id + "'."), project);
    }

    /** Projects the user may browse. */
    public ServiceOutcome<List<Project>> getAllProjects(final ApplicationUser user)
    {
        final List<Project> projects = new ArrayList<Project>();
        for (final Project project : host().projects.values())
        {
            if (host().hasPermission(ProjectPermissions.BROWSE_PROJECTS.permissionKey(), project.getId(), user))
            {
                projects.add(project);
            }
        }
        return ServiceOutcomeImpl.<List<Project>>ok(projects);
    }

    /**
     * Ignores the user, unlike Jira, which also gives an error unless the user may administer
     * Jira.
     */
    public DeleteProjectValidationResult validateDeleteProject(final ApplicationUser user, final String key)
    {
        final Project project = host().projectByKey(key);
        return new DeleteProjectValidationResult(notFoundUnless(project != null, "No project could be found with key '" + key + "'."), project);
    }

    public DeleteProjectResult deleteProject(final ApplicationUser user, final DeleteProjectValidationResult result)
    {
        if (!result.isValid())
        {
            return new DeleteProjectResult(result.getErrorCollection());
        }
        final Long projectId = result.getProject().getId();
        host().projects.remove(projectId);
        host().versions.values().removeIf(version -> version.getProjectId().equals(projectId));
        host().issues.values().removeIf(issue -> issue.getProjectId().equals(projectId));
        host().components.values().removeIf(component -> component.getProjectId().equals(projectId));
        return new DeleteProjectResult(new SimpleErrorCollection());
    }

    private ErrorCollection notFoundUnless(final boolean found, final String message)
    {
        return found ? new SimpleErrorCollection() : new SimpleErrorCollection(message, ErrorCollection.Reason.NOT_FOUND);
    }
}
