/*
 * Declares a single call that creates a Scrum project through Agile on behalf of the given user
 * and returns the created Project.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * API for bridging the Agile project service.
 */
public interface AgileProjectServiceBridge
{
    /**
     * The boxed assigneeType and avatarId accept null as far as this signature goes.
     */
    Project createScrumProject(ApplicationUser user, String name, String key, String description, String leadUserName,
                               String url, Long assigneeType, Long avatarId)
            throws AgileNotAvailableException, AgileServiceOutcomeException;
}
