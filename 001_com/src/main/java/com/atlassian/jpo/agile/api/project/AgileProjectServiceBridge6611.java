/*
 * Creates a Scrum project through the Agile plugin's ProjectService, reached as the bean named
 * projectServiceImpl in the com.pyxis.greenhopper.jira bundle. It covers the range between the 640
 * and 675 bridges. Like the 640 bridge, it converts the user to a directory user. Unlike that
 * bridge, it passes ProjectType.SCRUM as a ninth argument. The anonymous action's two methods
 * throw no checked exceptions, so the declared ones can only come from forServiceAccessor.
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

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * {@link AgileProjectServiceBridge} implementation for Agile 6.6.11+ up to (but not including) 6.7.5.
 */
@SupportedVersions (minInclusive = "6.6.11", maxExclusive = "6.7.5")
@Component ("com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge6611")
public class AgileProjectServiceBridge6611 implements AgileProjectServiceBridge
{
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge6611(BundleContext bundleContext)
    {
        // The handler is created once here and shared by every createScrumProject call.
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
                // ProjectType.SCRUM is the only difference from the 640 call; the user still goes
                // through ApplicationUsers.toDirectoryUser.
                return service.createProject(ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId,
                        ProjectType.SCRUM);
            }

            @Override
            public Project getResult(final Project project)
            {
                // The Project from the outcome is passed back untouched.
                return project;
            }
        });
    }

}
