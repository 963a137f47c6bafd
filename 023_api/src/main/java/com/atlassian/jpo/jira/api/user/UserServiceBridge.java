/*
 * Contract for user administration in validate-then-act pairs. A creation validated for setup is
 * then performed without notification. A deletion is validated and then carried out with that
 * result. Group removal stands alone.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;

public interface UserServiceBridge {
    UserService.CreateUserValidationResult validateCreateUserForSetup(final ApplicationUser apiUser, final String userName, final String password, final String email, final String fullName, final String notificationLocale);

    /**
     * Declares Jira's checked PermissionException and CreateException, which callers must catch or
     * rethrow.
     */
    ApplicationUser createUserNoNotification(final UserService.CreateUserValidationResult createUserValidationResult) throws PermissionException, CreateException;

    UserService.DeleteUserValidationResult validateDeleteUser(final ApplicationUser appUser, final String userName);

    void removeUser(final ApplicationUser appUser, final UserService.DeleteUserValidationResult deleteUserValidationResult);

    /**
     * Takes only a user name and no group name.
     */
    void removeUserFromGroup(final ApplicationUser appUser, final String userName) throws RemoveException, PermissionException;
}
