/*
 * Maps user creation, deletion, group removal and system-administrator lookup onto the pre-7.0
 * user API, converting between ApplicationUser and the directory User type where that API needs
 * it. Creation and deletion each take a validation result from the matching validate call, so that
 * call must come first. The class is marked as supporting versions below 7.0.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (value = "com.atlassian.jpo.jira.api.user.UserServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class UserServiceBridge63 implements UserServiceBridge
{
    private final UserService userService;
    private final UserUtil userUtil;
    private final GroupManager groupManager;

    @Autowired
    public UserServiceBridge63(UserService userService, UserUtil userUtil, GroupManager groupManager)
    {
        this.userService = userService;
        this.userUtil = userUtil;
        this.groupManager = groupManager;
    }

    @Override
    public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException
    {
        // On this API the service returns a directory user, so it is wrapped as an ApplicationUser
        // before it is returned.
        return ApplicationUsers.from(userService.createUserNoNotification(result));
    }

    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password, String confirmPassword, String email, String fullname)
    {
        // Setup validation expects a directory user, so the logged-in ApplicationUser is converted
        // first.
        return userService.validateCreateUserForSetup(ApplicationUsers.toDirectoryUser(loggedInUser),
                username, password, confirmPassword, email, fullname);
    }

    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username)
    {
        // Deletion validation and removal already accept ApplicationUser, so they pass straight
        // through.
        return userService.validateDeleteUser(loggedInUser, username);
    }

    @Override
    public void removeUser(ApplicationUser loggedInUser, UserService.DeleteUserValidationResult result)
    {
        userService.removeUser(loggedInUser, result);
    }

    @Override
    public void removeUserFromGroup(ApplicationUser user, String group) throws RemoveException, PermissionException
    {
        // An unknown group name gives null, and the method then returns quietly without removing
        // anything or throwing.
        final Group groupObject = groupManager.getGroup(group);
        if (groupObject != null)
        {
            // The removal call takes a directory user, so the ApplicationUser is converted here.
            userUtil.removeUserFromGroup(groupObject, ApplicationUsers.toDirectoryUser(user));
        }
    }
    // Returns the first administrator in the collection's iteration order. A null or empty
    // collection gives absent, and fromNullable also gives absent if the conversion yields null.
    public Optional<ApplicationUser> getSomeSysAdmin()
    {
        final Collection<User> sysAdmins = userUtil.getJiraSystemAdministrators();

        if (sysAdmins != null && !sysAdmins.isEmpty())
        {
            final User sysAdmin = Iterables.getFirst(sysAdmins, null);
            return Optional.fromNullable(ApplicationUsers.from(sysAdmin));
        }
        return Optional.absent();
    }
}
