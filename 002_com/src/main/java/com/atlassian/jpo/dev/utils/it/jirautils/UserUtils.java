/*
 * Looks up, creates and deletes the fixed test users, acting as the admin user for every service
 * call.
 */
package com.atlassian.jpo.dev.utils.it.jirautils;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.dev.utils.it.login.User;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;

public class UserUtils {

    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final UserManager userManager;

    public UserUtils(UserServiceBridgeProxy userServiceBridgeProxy, UserManager userManager) {
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.userManager = userManager;
    }

    /**
     * Looked up by name on every call, so the result reflects the user store at that moment.
     */
    public ApplicationUser getAdminUser() {
        return userManager.getUserByName(User.ADMIN.getUsername());
    }

    public ApplicationUser getNonAdminUser() {
        return userManager.getUserByName(User.NON_ADMIN.getUsername());
    }

    public void createUser(User user) throws Exception {
        // The password is passed twice, as password and confirmation. The email is the username
        // plus a fixed domain, and the full name is the username.
        UserService.CreateUserValidationResult createUserValidationResult =
                userServiceBridgeProxy.get().validateCreateUserForSetup(getAdminUser(),
                        user.getUsername(), user.getPassword(), user.getPassword(), user.getUsername() + "@testcorp.example", user.getUsername());

        userServiceBridgeProxy.get().createUserNoNotification(createUserValidationResult);
    }

    public void deleteUser(User user) {
        UserService.DeleteUserValidationResult deleteUserValidationResult =
                userServiceBridgeProxy.get().validateDeleteUser(getAdminUser(), user.getUsername());
        // Skips removal when validation fails, so tearDown does not throw in that case.
        if (deleteUserValidationResult.isValid()) {
            userServiceBridgeProxy.get().removeUser(getAdminUser(), deleteUserValidationResult);
        }
    }
}
