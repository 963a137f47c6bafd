/*
 * Creates a project through the Agile plugin's ProjectService, reached as the bean named
 * projectServiceImpl in the com.pyxis.greenhopper.jira bundle. createScrumProject passes an
 * anonymous action to the outcome handler: getServiceOutcome makes the service call, and getResult
 * maps the resulting Project, here unchanged. The action's methods throw no checked exceptions, so
 * the declared AgileNotAvailableException and AgileServiceOutcomeException can only come from
 * forServiceAccessor.
 */
package com.atlassian.jpo.agile.api.project;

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

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * {@link AgileProjectServiceBridge} implementation for Agile versions up to (but not including) 6.6.11.
 */
@SupportedVersions (maxExclusive = "6.6.11")
@Component ("com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge640")
public class AgileProjectServiceBridge640 implements AgileProjectServiceBridge
{
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge640(BundleContext bundleContext)
    {
        // The handler is built once and reused for every call; it is given a plugin key and bean
        // name rather than a service interface.
        serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, "com.pyxis.greenhopper.jira",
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
                // The ApplicationUser is first converted to a directory user for this call. No
                // project type is passed, unlike the 6.6.11 and 6.7.5 bridges, which add
                // ProjectType.SCRUM.
                return service.createProject(ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId);
            }

            @Override
            public Project getResult(final Project project)
            {
                // The created Project is returned as is, with no mapping.
                return project;
            }
        });
    }
}
