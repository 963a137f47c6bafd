/*
 * Creates a Scrum project through the Agile project service, which is reached by plugin key and
 * component key through an unsafe service accessor rather than by a service name. The
 * SupportedVersions annotation limits this variant to versions below 6.6.11; the 6.6.11 variant
 * differs only by passing a project type. The handler calls createProject and hands an outcome
 * with errors to the action's handleErrors; otherwise it passes the outcome value to getResult.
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
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge640")
@SupportedVersions(maxExclusive = "6.6.11")
public class AgileProjectServiceBridge640 implements AgileProjectServiceBridge
{
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge640(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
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
                // The ApplicationUser is converted to a directory user because this createProject
                // signature takes that form; the other arguments are passed through unchanged.
                return service.createProject(
                            ApplicationUsers.toDirectoryUser(user), name, key, description, leadUserName, url, assigneeType, avatarId);
            }

            @Override
            public Project getResult(final Project result)
            {
                // Identity mapping: the created Project taken from the outcome value is returned
                // as is.
                return result;
            }
        });
    }
}
