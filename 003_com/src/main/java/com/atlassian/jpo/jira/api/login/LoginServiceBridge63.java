/*
 * Authenticates a user for Jira versions below 7.0. It converts the ApplicationUser into a
 * directory user with ApplicationUsers.toDirectoryUser before passing it and the password to
 * LoginService.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginResult;
import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.login.LoginServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class LoginServiceBridge63 implements LoginServiceBridge
{
    private final LoginService loginService;

    @Autowired
    public LoginServiceBridge63(final LoginService loginService)
    {
        this.loginService = loginService;
    }

    @Override
    public LoginResult authenticate(final ApplicationUser user, final String password)
    {
        return loginService.authenticate(ApplicationUsers.toDirectoryUser(user), password);
    }
}
