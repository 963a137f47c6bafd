/*
 * Creates a scrum project through the Agile add-on's project service, which is reached by bundle
 * key and bean name rather than injected. An accessor runs a callback against that service, and
 * the callback calls createProject with the scrum type and returns the outcome's value. Any
 * exception from the lookup or the callback is wrapped as AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.service.ServiceCallback;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceAccessor;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

/**
 * A Bridge implementation for Agile 6.7
 */
@Component
@SupportedVersions(minInclusive = "6.7")
public class AgileProjectServiceBridge67 implements AgileProjectServiceBridge
{


    /**
     * Creates a scrum project
     * @param user the user on whose behalf the project is created
     * @return The newly created project
     * @throws com.atlassian.jpo.agile.api.AgileNotAvailableException if it was not possible to create the project
     */
    public Project createScrumProject(final ApplicationUser user, final String name, final String key, final String description, final String leadUserName, final String url, final Long assigneeType, final Long avatarId) throws AgileNotAvailableException
    {
        try
        {
            // A new accessor is built on every call, so no reference to the service is held
            // between calls.
            UnsafeBundleServiceAccessor<ProjectService> projectService = new UnsafeBundleServiceAccessor<ProjectService>("com.pyxis.greenhopper.jira", "projectServiceImpl");
            return projectService.perform(new ServiceCallback<ProjectService, Project>() {
                @Override
                public Project perform(ProjectService projectService) throws Exception {
                    // Only the project type is fixed here; every other argument passes through
                    // unchanged from the caller.
                    ServiceOutcome<Project> serviceOutcome =
                            projectService.createProject(user, name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);

                    return serviceOutcome.getValue();
                }
            });
        }
        catch (Exception e)
        {
            // Wrapping the original exception means every failure surfaces to callers as the same
            // checked type.
            throw new AgileNotAvailableException(e);
        }

    }
}
