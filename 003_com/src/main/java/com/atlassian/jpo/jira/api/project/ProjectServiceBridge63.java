/*
 * Adapts ProjectServiceBridge calls to Jira's ProjectService for versions below 7.0.
 * Create-project validation and lookup by id convert the ApplicationUser to a directory user
 * first. Validation also unpacks ProjectCreationData into separate arguments.
 * getBrowsableProjectIds collects the ids of the projects the service lists for the user.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.ProjectServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class ProjectServiceBridge63 implements ProjectServiceBridge {
    private final ProjectService projectService;

    @Autowired
    public ProjectServiceBridge63(ProjectService projectService) {
        this.projectService = projectService;
    }

    @Override
    public ProjectService.CreateProjectValidationResult validateCreateProject(ApplicationUser user, ProjectCreationData projectCreationData) {
        // The lead is passed by username, so getLead() must not return null. The template key
        // carried in the creation data is not used on this path.
        return projectService.validateCreateProject(
                ApplicationUsers.toDirectoryUser(user),
                projectCreationData.getName(),
                projectCreationData.getKey(),
                projectCreationData.getDescription(),
                projectCreationData.getLead().getUsername(),
                projectCreationData.getUrl(),
                projectCreationData.getAssigneeType(),
                projectCreationData.getAvatarId()
        );
    }

    @Override
    public ProjectService.GetProjectResult getProjectById(ApplicationUser user, long projectId) {
        return projectService.getProjectById(
                ApplicationUsers.toDirectoryUser(user),
                projectId
        );
    }

    /**
     * The result is a new HashSet copy, so it has no order and later changes to it leave the
     * service's list untouched.
     */
    public Set<Long> getBrowsableProjectIds(ApplicationUser user) {
        ServiceOutcome<List<Project>> allProjects = projectService.getAllProjects(user);
        // Iterables.transform is lazy, and newHashSet drains it at once, so each project's id is
        // read here. For example, projects with ids 10, 20 and 10 give {10, 20}.
        return Sets.newHashSet(Iterables.transform(allProjects.get(), new Function<Project, Long>() {
            @Override
            public Long apply(Project project) {
                return project.getId();
            }
        }));
    }
}
