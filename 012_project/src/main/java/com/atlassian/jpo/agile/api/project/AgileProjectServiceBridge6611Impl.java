/*
 * Creates a Scrum project through the Agile plugin's project service, which is looked up by bundle
 * and service name on each call rather than injected. The caller's details are passed through
 * unchanged, and the version annotation ties this bridge to the range it names.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.service.ServiceCallback;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceAccessor;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

/**
 * Implementation for 6.6.11
 *
 */
@Component
@SupportedVersions(minInclusive = "6.6.11",maxExclusive = "6.7")
public class AgileProjectServiceBridge6611Impl implements AgileProjectServiceBridge
{
    @Override
    public Project createScrumProject(final ApplicationUser user,
                                      final String name,
                                      final String key,
                                      final String description,
                                      final String leadUserName,
                                      final String url,
                                      final Long assigneeType,
                                      final Long avatarId) throws AgileNotAvailableException
    {
        try
        {
            // A new accessor is built for every call, so no service reference is held between
            // calls.
            UnsafeBundleServiceAccessor<ProjectService> projectService =
                    new UnsafeBundleServiceAccessor<>("com.pyxis.greenhopper.jira", "projectServiceImpl");

            // The callback receives the resolved service, and its result becomes this method's
            // return value.
            return projectService.perform(new ServiceCallback<ProjectService, Project>()
            {
                @Override
                public Project perform(final ProjectService projectService) throws Exception
                {
                    // The user is converted to the directory-user form that createProject accepts,
                    // and the project type is fixed to Scrum.
                    final ServiceOutcome<Project> serviceOutcome = projectService.createProject(ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);
                    return serviceOutcome.getValue();
                }
            });
        }
        catch (Exception e)
        {
            // Any exception from building the accessor, resolving the service or creating the
            // project is wrapped in this one checked type.
            throw new AgileNotAvailableException(e);
        }
    }
}
