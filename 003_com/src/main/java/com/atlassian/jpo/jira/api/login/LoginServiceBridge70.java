/*
 * Authenticates a user on Jira 7.0 and later. It passes the ApplicationUser and the password
 * straight to LoginService without conversion.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginResult;
import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.login.LoginServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class LoginServiceBridge70 implements LoginServiceBridge
{
    private final LoginService loginService;

    @Autowired
    public LoginServiceBridge70(final LoginService loginService)
    {
        this.loginService = loginService;
    }

    @Override
    public LoginResult authenticate(final ApplicationUser user, final String password)
    {
        // Unlike the pre-7.0 bridge, no directory-user conversion is done here; the LoginResult is
        // returned unchanged.
        return loginService.authenticate(user, password);
    }
}
