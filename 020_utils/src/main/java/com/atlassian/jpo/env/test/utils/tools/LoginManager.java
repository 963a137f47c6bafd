package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.env.test.utils.User;

import java.lang.reflect.Method;

import org.junit.runner.Description;

/**
 * Login manager operational interface
 */
public interface LoginManager {
    /**
     * @return the currently logged in user
     */
    ApplicationUser getLoggedInUser();

    /**
     * Login as the system administrator
     */
    void loginAsAdmin();

    /**
     * Login as the specified user
     *
     * @param user the user to login as
     */
    void login(User user);

    /**
     * Logs in for the JUnit test described by the given Description.
     */
    void loginFor(final Description description);

    /**
     * Counterpart of the Description overload for a test method obtained through reflection.
     */
    void loginFor(final Method method);

}
