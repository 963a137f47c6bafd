/*
 * Creates a Scrum project by delegating to the agile plugin's project service, reached through a
 * bundle service accessor rather than a direct dependency. The constructor builds one outcome
 * handler bound to that bundle and service name, and createScrumProject passes it an action that
 * makes the call and returns the project unchanged. The class is marked for versions from 6.6.11
 * up to, but not including, 6.7.5.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge6611")
@SupportedVersions(minInclusive = "6.6.11", maxExclusive = "6.7.5")
public class AgileProjectServiceBridge6611 implements AgileProjectServiceBridge
{
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge6611(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        // The bundle key and service bean name are fixed here, so every call on this bridge uses
        // this one service lookup.
        this.serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", "projectServiceImpl");
    }

    @Override
    public Project createScrumProject(final ApplicationUser user, final String name, final String key, final String description, final String leadUserName, final
    String url, final Long assigneeType, final Long avatarId) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<ProjectService, ServiceOutcome, Project, Project>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(ProjectService service)
            {
                // The user is converted to a directory user because this createProject signature
                // takes that type, and ProjectType.SCRUM fixes the project style.
                return service.createProject(ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);
            }

            @Override
            public Project getResult(Project project)
            {
                // Identity mapping: the project from the outcome is returned as is.
                return project;
            }
        });
    }
}
