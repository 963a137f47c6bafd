/*
 * Manages test users through Jira services. Creating and deleting users goes through the user
 * service bridge in two steps, validation then the action, both acting as the admin user looked up
 * by the admin User's username. BasicUser and User values are turned into ApplicationUsers by
 * username via the user manager. The avatar helper assigns the anonymous avatar as a user's custom
 * avatar.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.avatar.AvatarManager;
import com.atlassian.jira.avatar.AvatarService;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.env.test.utils.BasicUser;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;

public class JiraUserUtils implements UserUtils {
    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final UserManager userManager;
    private final AvatarService avatarService;
    private final AvatarManager avatarManager;

    public JiraUserUtils(UserServiceBridgeProxy userServiceBridgeProxy,
                         UserManager userManager,
                         AvatarService avatarService,
                         AvatarManager avatarManager) {
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.userManager = userManager;
        this.avatarService = avatarService;
        this.avatarManager = avatarManager;
    }

    @Override
    public ApplicationUser getAdminUser() {
        // Looks up the admin by username on every call; the methods below call this each time
        // instead of keeping the user.
        return userManager.getUserByName(User.ADMIN.getUsername());
    }

    @Override
    public ApplicationUser getNonAdminUser() {
        return userManager.getUserByName(User.NON_ADMIN.getUsername());
    }

    @Override
    public void createUser(final BasicUser user) throws Exception {
        UserService.CreateUserValidationResult createUserValidationResult =
                userServiceBridgeProxy.get().validateCreateUserForSetup(getAdminUser(),
                                                                        user.getUsername(),
                                                                        user.getPassword(),
                                                                        user.getPassword(),
                                                                        user.getUsername() + "@company.example",
                                                                        user.getUsername());

        // Creates the user from the validation result without sending a notification.
        userServiceBridgeProxy.get().createUserNoNotification(createUserValidationResult);
    }

    @Override
    public void deleteUser(final BasicUser user) {
        UserService.DeleteUserValidationResult deleteUserValidationResult =
                userServiceBridgeProxy.get().validateDeleteUser(getAdminUser(), user.getUsername());

        // When validation fails nothing is removed and no error is raised.
        if (deleteUserValidationResult.isValid()) {
            userServiceBridgeProxy.get().removeUser(getAdminUser(), deleteUserValidationResult);
        }
    }

    @Override
    public void removeUserFromGroup(final BasicUser user, final String group)
            throws RemoveException, PermissionException {
        // The BasicUser is resolved to an ApplicationUser by username before the group change, and
        // no acting user is passed.
        userServiceBridgeProxy.get().removeUserFromGroup(userManager.getUserByName(user.getUsername()), group);
    }

    @Override
    public void setCustomAvatar(final ApplicationUser applicationUser) {
        // The anonymous avatar's id is reused as the user's custom avatar, set with the admin as
        // the acting user.
        Long anonymousAvatarId = avatarManager.getAnonymousAvatarId();
        avatarService.setCustomUserAvatar(getAdminUser(), applicationUser, anonymousAvatarId);
    }
}
