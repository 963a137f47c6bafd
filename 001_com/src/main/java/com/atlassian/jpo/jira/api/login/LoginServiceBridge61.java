/*
 * Implements LoginServiceBridge for versions below 7.0. It converts the ApplicationUser to its
 * directory user with ApplicationUsers.toDirectoryUser and hands it, with the password, to the
 * injected LoginService, then returns the LoginResult unchanged.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jira.bc.security.login.LoginResult;
import com.atlassian.jira.bc.security.login.LoginService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.login.LoginServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class LoginServiceBridge61 implements LoginServiceBridge {

    private final LoginService loginService;

    @Autowired
    public LoginServiceBridge61(final LoginService loginService) {
        this.loginService = loginService;
    }

    @Override
    public LoginResult authenticate(ApplicationUser user, String password) {
        // The password is passed through as given, and this class neither stores nor inspects it.
        return loginService.authenticate(ApplicationUsers.toDirectoryUser(user), password);
    }

}
