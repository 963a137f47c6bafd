/*
 * Switches the acting Jira user for tests. The User comes from a Login annotation on a test
 * description or method, or is the admin when there is no annotation. It is looked up by name,
 * authenticated through the login bridge and set on the authentication context. The last requested
 * User is kept in activeUser, so asking for the same one again does nothing. loggedInUser holds
 * the user read back from the context after the switch.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;

import java.lang.reflect.Method;

import org.junit.runner.Description;

public class JiraLoginManager implements LoginManager {
    private final UserManager userManager;
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final JiraAuthenticationContext authenticationContext;

    /**
     * Compared by identity in login, and updated before the lookup and authentication run.
     */
    private User activeUser;
    private ApplicationUser loggedInUser;

    public JiraLoginManager(final UserManager userManager,
                            final LoginServiceBridgeProxy loginServiceBridgeProxy,
                            final JiraAuthenticationContext authenticationContext) {
        this.userManager = userManager;
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public ApplicationUser getLoggedInUser() {
        return loggedInUser;
    }

    @Override
    public void loginAsAdmin() {
        login(User.ADMIN);
    }

    @Override
    public void loginFor(final Description description) {
        final Login login = description.getAnnotation(Login.class);
        // A missing annotation falls back to the admin user; the Method overload below follows the
        // same rule.
        final User user = login != null ? login.user() : User.ADMIN;
        login(user);
    }

    @Override
    public void loginFor(final Method method) {
        final Login login = method.getAnnotation(Login.class);
        final User user = login != null ? login.user() : User.ADMIN;
        login(user);
    }

    @Override
    public void login(final User user) {
        // Identity comparison: asking again for the current User returns at once, without touching
        // the context or authenticating.
        if (activeUser == user) {
            return;
        }

        activeUser = user;

        ApplicationUser applicationUser = userManager.getUserByName(user.getUsername());
        loginServiceBridgeProxy.get().authenticate(applicationUser, user.getPassword());

        // Authentication runs twice: once on the looked-up user, then again on the user the
        // context reports after being set, and that reported user becomes loggedInUser.
        authenticationContext.setLoggedInUser(applicationUser);
        loginServiceBridgeProxy.get().authenticate(authenticationContext.getUser(), user.getPassword());

        loggedInUser = authenticationContext.getUser();
    }
}
