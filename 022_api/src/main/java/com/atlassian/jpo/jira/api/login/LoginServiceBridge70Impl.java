/*
 * Checks a user's password through the injected LoginService, exposed as LoginServiceBridge for
 * versions from 7.0.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginResult;
import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions (minInclusive = "7.0")
public class LoginServiceBridge70Impl implements LoginServiceBridge
{
    private final LoginService loginService;

    @Autowired
    public LoginServiceBridge70Impl(final LoginService loginService)
    {
        this.loginService = loginService;
    }

    @Override
    public LoginResult authenticate(final ApplicationUser applicationUser, final String password)
    {
        // Callers read the outcome from the returned LoginResult; this method makes no decision on
        // it.
        return loginService.authenticate(applicationUser, password);
    }
}
