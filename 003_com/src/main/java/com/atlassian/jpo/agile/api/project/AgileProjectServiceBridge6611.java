/*
 * Creates a Scrum project through the Agile project service, which is looked up by plugin key and
 * component key with an unsafe service accessor. The SupportedVersions annotation declares the
 * range from 6.6.11 inclusive to 6.7.5 exclusive, directly above the range of the 640 variant. The
 * handler runs createProject and sends an outcome with errors to the action's handleErrors;
 * otherwise it passes the value to getResult. An AgileServiceOutcomeException escapes unchanged,
 * and any other failure becomes AgileNotAvailableException.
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
    public AgileProjectServiceBridge6611(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(
                bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", "projectServiceImpl");
    }

    @Override
    public Project createScrumProject(final ApplicationUser user, final String name, final String key, final String description,
                                      final String leadUserName, final String url, final Long assigneeType, final Long avatarId)
            throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<ProjectService, ServiceOutcome, Project, Project>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final ProjectService service)
            {
                // Unlike the pre-6.6.11 variant, this createProject takes a trailing ProjectType,
                // fixed to SCRUM so the project is always created as Scrum; the user is converted
                // to a directory user first.
                return service.createProject(
                            ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);
            }

            @Override
            public Project getResult(final Project result)
            {
                // Returns the outcome value unchanged, so the caller receives the created Project.
                return result;
            }
        });
    }
}
