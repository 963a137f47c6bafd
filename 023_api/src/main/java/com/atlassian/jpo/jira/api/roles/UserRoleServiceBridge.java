package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jira.user.ApplicationUser;

/**
 * Tells whether the host has application roles and whether a user holds the software one.
 */
public interface UserRoleServiceBridge
{
    boolean isRenaissanceEnabled();

    boolean hasSoftwareRole(ApplicationUser user);
}
