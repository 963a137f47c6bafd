package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginResult;
import com.atlassian.jira.user.ApplicationUser;

/**
 * Logs a user in to the host.
 */
public interface LoginServiceBridge
{
    LoginResult authenticate(ApplicationUser user, String password);
}
