/*
 * Creates a Scrum project by reaching the Agile bundle's project service at call time, for
 * versions from 6.7 on. The service is looked up by bundle name and bean name, then called inside
 * a callback. Any failure along that path is reported to callers as AgileNotAvailableException.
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
 * This implementation of the bridge is used for versions from 6.7 on.
 */
@Component
@SupportedVersions(minInclusive="6.7")
public class AgileProjectServiceBridge67Impl implements AgileProjectServiceBridge {
    public Project createScrumProject(final ApplicationUser user, final String name, final String key,
                                      final String description, final String leadUserName, final String url,
                                      final Long assigneeType, final Long avatarId) throws AgileNotAvailableException {
        try {
            // The accessor is built anew on each call, so the service is looked up only when a
            // project is created.
            UnsafeBundleServiceAccessor<ProjectService> projectService = new UnsafeBundleServiceAccessor<ProjectService>(
                    "com.pyxis.greenhopper.jira", "projectServiceImpl");

            return projectService.perform(new ServiceCallback<ProjectService, Project>() {
                @Override
                public Project perform(ProjectService projectService) throws Exception {
                    // ProjectType.SCRUM is fixed here, so every project made through this method
                    // is a Scrum project.
                    final ServiceOutcome<Project> serviceOutcome =
                            projectService.createProject(user, name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);

                    return serviceOutcome.getValue();
                }
            });
        } catch (Exception e) {
            // Exceptions from both the lookup and the callback end up here, kept as the cause.
            throw new AgileNotAvailableException(e);
        }
    }
}
