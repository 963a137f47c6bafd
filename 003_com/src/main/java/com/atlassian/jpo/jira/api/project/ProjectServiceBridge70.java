/*
 * Adapts ProjectServiceBridge calls to Jira's ProjectService for 7.0 and above, where the service
 * takes an ApplicationUser directly. Create-project validation rebuilds this package's
 * ProjectCreationData into Jira's own ProjectCreationData through its builder, including a project
 * template key. getBrowsableProjectIds collects the ids of the projects the service lists for the
 * user.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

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
    public ProjectService.CreateProjectValidationResult validateCreateProject(ApplicationUser user, ProjectCreationData projectCreationData) {
        // The builder's full name is written out to keep it apart from this package's
        // ProjectCreationData. The lead is passed as a user object, not a username.
        // getProjectTemplateKey() must not return null, because getKey is called on it. Jira
        // receives the wrapped string, for example that of JIRA_CORE_TASK_MANAGEMENT.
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
                        .withProjectTemplateKey(projectCreationData.getProjectTemplateKey().getKey())
                        .build()
        );
    }

    @Override
    public ProjectService.GetProjectResult getProjectById(ApplicationUser user, long projectId) {
        // The user is passed unchanged, with no directory-user conversion.
        return projectService.getProjectById(
                user,
                projectId
        );
    }

    public Set<Long> getBrowsableProjectIds(ApplicationUser user) {
        ServiceOutcome<List<Project>> allProjects = projectService.getAllProjects(user);
        // newHashSet drains the lazy transform at once, so each project's id is read here.
        // Duplicate ids collapse to one entry, and the set has no order.
        return Sets.newHashSet(Iterables.transform(allProjects.get(), new Function<Project, Long>() {
            @Override
            public Long apply(Project project) {
                return project.getId();
            }
        }));
    }
}
