/*
 * Adapts UserServiceBridge to Jira's UserService by forwarding each call with its arguments
 * unchanged, adding no checks or state of its own. Creating or deleting a user takes two steps:
 * callers first get a validation result, then pass it to the matching create or remove method.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions(minInclusive = "7.0")
public class UserServiceBridge70 implements UserServiceBridge {

    /**
     * Spring injects this through the constructor, and all four methods share it.
     */
    private final UserService userService;

    @Autowired
    public UserServiceBridge70(UserService userService) {
        this.userService = userService;
    }
    @Override
    public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException {
        return userService.createUserNoNotification(result);
    }

    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser authenticationUser, String username, String password, String confirmPassword, String email, String fullname){
        return userService.validateCreateUserForSetup(authenticationUser,username,password,confirmPassword,email,fullname);
    }

    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username) {
        return userService.validateDeleteUser(loggedInUser, username);
    }

    @Override
    public void removeUser(ApplicationUser loggedInUser, UserService.DeleteUserValidationResult deleteUserValidationResult) {
        userService.removeUser(loggedInUser,deleteUserValidationResult);
    }
}
