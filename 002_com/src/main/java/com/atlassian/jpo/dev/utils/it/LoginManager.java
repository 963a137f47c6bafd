/*
 * Logs Jira users in for integration tests and remembers which user the current test should run
 * as. configureUsersForTest sets that user once per test from the Login annotation, defaulting to
 * admin. After that, loginAsAdmin and loginAsTestUser switch between admin and that user.
 */
package com.atlassian.jpo.dev.utils.it;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.dev.utils.it.login.Login;
import com.atlassian.jpo.dev.utils.it.login.User;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;

import org.junit.runner.Description;

public class LoginManager {

    private final UserManager userManager;
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final JiraAuthenticationContext authenticationContext;

    /**
     * Null until configureUsersForTest runs. Calling loginAsTestUser before then fails when login
     * calls getUsername on it.
     */
    private User userType;
    private ApplicationUser loggedInUser;

    public LoginManager(UserManager userManager, LoginServiceBridgeProxy loginServiceBridgeProxy,
                        JiraAuthenticationContext authenticationContext) {
        this.userManager = userManager;
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.authenticationContext = authenticationContext;
    }

    public ApplicationUser getLoggedInUser() {
        return loggedInUser;
    }

    public void configureUsersForTest(Description usersDescription) {
        userType = getBaseUserOrDefaultToAdmin(usersDescription);
        login(userType);
    }

    private User getBaseUserOrDefaultToAdmin(Description usersDescription) {
        Login login = usersDescription.getAnnotation(Login.class);
        return login != null ? login.user() : User.ADMIN;
    }

    public void loginAsAdmin() {
        login(User.ADMIN);
    }

    public void loginAsTestUser() {
        login(userType);
    }

    /**
     * Authenticates through the login bridge and also sets the user on the authentication context,
     * so code that reads the current user from Jira sees the switch. loggedInUser then records the
     * context's user.
     */
    public void login(User user) {
        ApplicationUser applicationUser = userManager.getUserByName(user.getUsername());
        loginServiceBridgeProxy.get().authenticate(applicationUser, user.getPassword());
        authenticationContext.setLoggedInUser(applicationUser);

        loginServiceBridgeProxy.get().authenticate(authenticationContext.getUser(), user.getPassword());
        loggedInUser = authenticationContext.getUser();
    }
}
