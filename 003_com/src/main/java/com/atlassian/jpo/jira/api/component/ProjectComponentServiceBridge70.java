/*
 * Adapts Jira's project component service for versions 7.0 and later, where the service takes
 * ApplicationUser directly, so no conversion is needed. Each call gathers problems in its own
 * error collection and only logs them at warn level, listing errors and reasons separately.
 * Nothing is thrown to the caller. create returns the new component's id, and find returns an
 * Optional that is empty when the lookup yields null.
 */
package com.atlassian.jpo.jira.api.component;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.bc.project.component.ProjectComponentService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.component.ProjectComponentServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class ProjectComponentServiceBridge70 implements ProjectComponentServiceBridge
{
    private final ProjectComponentService projectComponentService;
    private final Log LOGGER = Log.with(ProjectComponentServiceBridge70.class);

    @Autowired
    ProjectComponentServiceBridge70(final ProjectComponentService projectComponentService)
    {
        this.projectComponentService = projectComponentService;
    }

    @Override
    public long create(final ApplicationUser user, final long projectId, final String name)
    {
        final ErrorCollection errorCollection = new SimpleErrorCollection();
        // Apart from the name and project, the arguments are fixed: no description, the caller's
        // user name as lead, and 0L as assignee type.
        final ProjectComponent projectComponent = projectComponentService.create(user, errorCollection, name, null, user.getName(), projectId, 0L);
        if (errorCollection.hasAnyErrors())
        {
            LOGGER.warn("Error while trying to create component with name %s in project %s.", name, projectId);
            LOGGER.warn("errors: %s", errorCollection.getErrors());
            LOGGER.warn("reasons: %s", errorCollection.getReasons());
        }
        return projectComponent.getId();
    }

    @Override
    public Optional<ProjectComponent> find(final ApplicationUser user, final long componentId)
    {
        final ErrorCollection errorCollection = new SimpleErrorCollection();
        // A null lookup result becomes Optional.absent(). Any errors are reported only in the log
        // below, so an absent value alone does not tell the caller why.
        final Optional<ProjectComponent> returnValue = Optional.fromNullable(projectComponentService.find(user, errorCollection, componentId));
        if (errorCollection.hasAnyErrors())
        {
            LOGGER.warn("Error while trying to find component with id %s.", componentId);
            LOGGER.warn("errors: %s", errorCollection.getErrors());
            LOGGER.warn("reasons: %s", errorCollection.getReasons());
        }

        return returnValue;
    }
}
