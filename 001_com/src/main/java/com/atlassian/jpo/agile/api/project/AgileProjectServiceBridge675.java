/*
 * Creates a Scrum project through the Agile plugin's ProjectService bean projectServiceImpl, for
 * versions from 6.7.5 on. It differs from the 6611 bridge in two ways. Its handler is built from
 * an injected BundleServiceAccessorProvider instead of a raw BundleContext. It also passes the
 * ApplicationUser straight to createProject with no directory-user conversion. As in the other
 * bridges, getResult returns the Project unchanged, and the declared exceptions can only come from
 * forServiceAccessor.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * {@link AgileProjectServiceBridge} implementation for Agile 6.7.5+
 */
@SupportedVersions (minInclusive = "6.7.5")
@Component ("com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge675")
public class AgileProjectServiceBridge675 implements AgileProjectServiceBridge
{
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge675(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        // The provider replaces the BundleContext used by the older bridges; the plugin key and
        // bean name stay the same.
        serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira",
                "projectServiceImpl");
    }

    @Override
    public Project createScrumProject(final ApplicationUser user, final String name, final String key,
                                      final String description, final String leadUserName, final String url, final Long assigneeType, final Long avatarId)
            throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<ProjectService, ServiceOutcome, Project, Project>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(ProjectService service)
            {
                // The ApplicationUser is passed directly here, while the older bridges call
                // ApplicationUsers.toDirectoryUser first.
                return service.createProject(user, name, key, description, leadUserName, url, assigneeType, avatarId,
                        ProjectType.SCRUM);
            }

            @Override
            public Project getResult(final Project project)
            {
                // No mapping is applied to the created Project.
                return project;
            }
        });
    }

}
