/*
 * Answers the two global permission checks used for team management and for labs. Both reduce to
 * whether the authentication context reports a logged-in user, so an anonymous caller fails both
 * checks and any logged-in user passes both.
 */
package com.atlassian.rm.teams.core.permissions;

import com.atlassian.jira.security.JiraAuthenticationContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The current user's global permissions in team management: both need a logged-in user.
 */
@Component("com.atlassian.rm.teams.core.permissions.PermissionsService")
public class PermissionsService
{
    /**
     * Asked again on each check rather than cached, so every answer reflects the caller of the
     * current request.
     */
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public PermissionsService(JiraAuthenticationContext authenticationContext)
    {
        this.authenticationContext = authenticationContext;
    }

    public boolean checkTeamManagementPermissions()
    {
        return authenticationContext.isLoggedInUser();
    }

    public boolean checkLabsPermissions()
    {
        return authenticationContext.isLoggedInUser();
    }
}
