/*
 * Exposes Jira projects to the rest of the plugin as a service, acting as the user from the
 * authentication context. Lists and text searches return basic project views, while lookups by id
 * return projects with their versions. Both views are built by transformation objects that the
 * constructor creates around the shared avatar service. Platform failures become the plugin's
 * service exceptions, carrying Jira's error collection where one is given.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.JiraServiceException;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
class JiraProjectService implements EnvironmentProjectService
{
    private final JiraAuthenticationContext authenticationContext;
    private final ProjectService jiraProjectService;
    private final JiraProjectTranformation jiraProjectTranformation;
    private final JiraDeepProjectTransformation jiraDeepProjectTransformation;

    @Autowired
    JiraProjectService
            (
                    JiraAuthenticationContext authenticationContext,
                    ProjectService jiraProjectService,
                    AvatarService jiraAvatarService
            )
    {
        this.authenticationContext = authenticationContext;
        this.jiraProjectService = jiraProjectService;

        jiraProjectTranformation = new JiraProjectTranformation(jiraAvatarService);
        jiraDeepProjectTransformation = new JiraDeepProjectTransformation(jiraAvatarService);
    }

    public List<JiraProject> getProjects() throws EnvironmentServiceException
    {
        // Projects are requested for the current user. An invalid outcome stops the call with its
        // errors instead of returning a partial list.
        final ServiceOutcome<List<Project>> projectListOutcome = jiraProjectService.getAllProjects(authenticationContext.getUser());

        if (!projectListOutcome.isValid())
        {
            throw new JiraServiceException(projectListOutcome.getErrorCollection());
        }

        // copyOf forces the lazy transform, so every avatar URL is resolved before returning, and
        // the result cannot be modified.
        return ImmutableList.copyOf(Iterables.transform(projectListOutcome.getReturnedValue(), jiraProjectTranformation));
    }

    public List<JiraProject> findProjects(String searchString) throws EnvironmentServiceException
    {
        final ServiceOutcome<List<Project>> projectListOutcome = jiraProjectService.getAllProjects(authenticationContext.getUser());

        if (!projectListOutcome.isValid())
        {
            throw new JiraServiceException(projectListOutcome.getErrorCollection());
        }

        Iterable<Project> projects = projectListOutcome.get();

        // A null search string skips filtering and returns every project, the same as getProjects.
        if (searchString != null)
        {
            projects = Iterables.filter(projects, new ProjectTextSearchPredicate(searchString));
        }

        return ImmutableList.copyOf(Iterables.transform(projects, jiraProjectTranformation));
    }

    public long getProjectCount() throws EnvironmentServiceException
    {
        try
        {
            return jiraProjectService.getProjectCount();
        }
        catch (Exception ex)
        {
            // Any exception from the count, checked or unchecked, is wrapped, so callers see only
            // the service exception type.
            throw new EnvironmentServiceException(ex);
        }
    }

    public List<DeepJiraProject> getProjectsById(Iterable<Long> ids) throws EnvironmentServiceException
    {
        List<Project> projects = Lists.newArrayList();

        // Projects are fetched one at a time in the order given. The first invalid lookup throws
        // and discards the projects already found, and a repeated id yields the same project
        // twice.
        for (Long id : ids)
        {
            final ProjectService.GetProjectResult getProjectResult = jiraProjectService.getProjectById(authenticationContext.getUser(), id);

            if (!getProjectResult.isValid())
            {
                throw new JiraServiceException(getProjectResult.getErrorCollection());
            }

            projects.add(getProjectResult.getProject());
        }

        // Unlike the list methods, this returns a modifiable copy. Each project's versions are
        // converted while the copy is built.
        return Lists.newArrayList(Iterables.transform(projects, jiraDeepProjectTransformation));
    }

    /**
     * Version ids are gathered project by project in the order of the given ids, so the versions
     * of two projects are concatenated, not merged or deduplicated.
     */
    public List<Long> getVersionIdsForProjects(Iterable<Long> ids) throws EnvironmentServiceException
    {
        List<Long> versionIds = Lists.newArrayList();

        for (DeepJiraProject deepJiraProject : getProjectsById(ids))
        {
            for (JiraVersion version : deepJiraProject.getVersions())
            {
                versionIds.add(version.getId());
            }
        }

        return versionIds;
    }
}
