/*
 * Declares creating a component in a project, which returns its long id, and finding a component
 * by id as an Optional, each done for a user.
 */
package com.atlassian.jpo.jira.api.component;

import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Optional;

/**
 * Creates and finds host project components.
 */
public interface ProjectComponentServiceBridge
{
    long create(ApplicationUser user, long projectId, String name);

    Optional<ProjectComponent> find(ApplicationUser user, long componentId);
}
