/*
 * Adapts Jira's project component service for versions below 7.0. Each call converts the
 * ApplicationUser to the directory user this service takes and collects problems in a fresh error
 * collection. Any errors and reasons are written to the warn log and are not thrown. create
 * returns the new component's id, and find wraps a lookup that may be null in an Optional. The
 * injected service is the only state.
 */
package com.atlassian.jpo.jira.api.component;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.bc.project.component.ProjectComponentService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.component.ProjectComponentServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class ProjectComponentServiceBridge63 implements ProjectComponentServiceBridge
{
    private final Log LOGGER = Log.with(ProjectComponentServiceBridge63.class);
    private final ProjectComponentService projectComponentService;

    @Autowired
    ProjectComponentServiceBridge63(ProjectComponentService projectComponentService)
    {
        this.projectComponentService = projectComponentService;
    }

    @Override
    public long create(ApplicationUser user, long projectId, String name)
    {
        ErrorCollection errorCollection = new SimpleErrorCollection();
        // Only the name and project come from the caller: no description is passed, the calling
        // user's name becomes the component lead, and 0L is the assignee type.
        ProjectComponent projectComponent = projectComponentService.create(ApplicationUsers.toDirectoryUser(user), errorCollection, name, null, user.getName(), projectId, 0L);
        if (errorCollection.hasAnyErrors()) {
            LOGGER.warn("Error while trying to create component with name %s in project %s.", name, projectId);
            LOGGER.warn("errors: %s", errorCollection.getErrors());
            LOGGER.warn("reasons: %s", errorCollection.getReasons());
        }
        return projectComponent.getId();
    }

    @Override
    public Optional<ProjectComponent> find(ApplicationUser user, long componentId)
    {
        ErrorCollection errorCollection = new SimpleErrorCollection();
        // fromNullable turns a null result from the service into Optional.absent(), so callers get
        // an empty Optional rather than null.
        Optional<ProjectComponent> returnValue = Optional.fromNullable(projectComponentService.find(ApplicationUsers.toDirectoryUser(user), errorCollection, componentId));
        if (errorCollection.hasAnyErrors()) {
            LOGGER.warn("Error while trying to find component with id %s.", componentId);
            LOGGER.warn("errors: %s", errorCollection.getErrors());
            LOGGER.warn("reasons: %s", errorCollection.getReasons());
        }
        return returnValue;
    }
}
