/*
 * Adapts the user bridge interface to Jira's UserService by forwarding every call with its
 * arguments unchanged. Creation and deletion each take two steps: a validate method builds a
 * result object, and the matching create or remove method then consumes it.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Version for JIRA 7.0+, delegating directly to {@link UserService} with {@link ApplicationUser} instances.
 */
@Component
@SupportedVersions(minInclusive = "7.0")
public class UserServiceBridge70Impl implements UserServiceBridge {

    /**
     * Set once in the constructor and never reassigned; every method forwards to it.
     */
    private final UserService userService;

    /**
     * Spring injects the service here; the class holds no other state.
     */
    @Autowired
    public UserServiceBridge70Impl(final UserService userService) {
        this.userService = userService;
    }

    /**
     * Expects a result from validateCreateUserForSetup; both checked exceptions propagate to the
     * caller unchanged.
     */
    @Override
    public ApplicationUser createUserNoNotification(final UserService.CreateUserValidationResult validationResult) throws PermissionException, CreateException {
        return userService.createUserNoNotification(validationResult);
    }

    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(
        final ApplicationUser loggedInUser,
        final String userName,
        final String password,
        final String confirmPassword,
        final String email,
        final String fullName) {
        return userService.validateCreateUserForSetup(
            loggedInUser,
            userName,
            password,
            confirmPassword,
            email,
            fullName
        );
    }

    /**
     * Pass the returned result to removeUser together with the same logged-in user.
     */
    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(final ApplicationUser loggedInUser, final String userName) {
        return userService.validateDeleteUser(loggedInUser, userName);
    }

    @Override
    public void removeUser(final ApplicationUser loggedInUser, final UserService.DeleteUserValidationResult validationResult) {
        userService.removeUser(loggedInUser, validationResult);
    }
}
