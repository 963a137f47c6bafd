/*
 * Implements the same user operations for 7.0 and later, where the user service accepts and
 * returns ApplicationUser directly, so no directory-user conversion is needed. Creating a user
 * also adds them to each default group of the core application role, and a failure for one group
 * is only logged. Group removal ignores unknown group names. The system-administrator lookup
 * returns the first administrator found, or absent.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.application.ApplicationKeys;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserUtil;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component (value = "com.atlassian.jpo.jira.api.user.UserServiceBridge70")
@SupportedVersions (minInclusive = "7.0")
public class UserServiceBridge70 implements UserServiceBridge
{
    // Shared by all instances and used only to log failures when adding default groups.
    private static final Log LOGGER = Log.with(UserServiceBridge70.class);

    private final UserService userService;
    private final UserUtil userUtil;
    private final GroupManager groupManager;

    @Autowired
    public UserServiceBridge70(UserService userService, UserUtil userUtil, GroupManager groupManager)
    {
        this.userService = userService;
        this.userUtil = userUtil;
        this.groupManager = groupManager;
    }

    @Override
    public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException
    {
        // The user must be created before the loop below, because each default-group addition
        // needs the created user.
        final ApplicationUser user = userService.createUserNoNotification(result);
        // Directly add any other default groups to the user
        final ApplicationRoleManager applicationRoleManager = ComponentAccessor.getComponent(ApplicationRoleManager.class);
        final Set<Group> defaultGroups = applicationRoleManager.getDefaultGroups(ApplicationKeys.CORE);
        // Each group is tried on its own, and the catch inside the loop keeps one failure from
        // stopping the rest or failing the creation. With three default groups where the second
        // throws, the user still joins the first and third and is returned.
        for (Group defaultGroup : defaultGroups)
        {
            try
            {
                groupManager.addUserToGroup(user, defaultGroup);
            }
            catch (Exception e)
            {
                // The exception is logged and swallowed, so callers get the user back even if no
                // group addition worked.
                LOGGER.warnDebug(e, "Unable to add user to group.");
            }
        }
        return user;
    }

    @Override
    public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password, String confirmPassword, String email, String fullname)
    {
        return userService.validateCreateUserForSetup(loggedInUser, username, password, confirmPassword, email, fullname);
    }

    @Override
    public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username)
    {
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
        // An unknown group name gives null, and the method then does nothing and does not throw.
        final Group groupObject = groupManager.getGroup(group);
        if (groupObject != null)
        {
            userUtil.removeUserFromGroup(groupObject, user);
        }
    }

    // Suppresses the unchecked warning from the raw double cast below.
    @SuppressWarnings ("unchecked")
    public Optional<ApplicationUser> getSomeSysAdmin()
    {
        // the compiled API declares a raw element type; on 7.0 the elements are ApplicationUsers
        final Collection<ApplicationUser> sysAdmins = (Collection<ApplicationUser>) (Collection) userUtil.getJiraSystemAdministrators();
        // A null or empty collection gives absent; otherwise the first element in iteration order
        // is used.
        if (sysAdmins != null && !sysAdmins.isEmpty())
        {
            // fromNullable gives absent even if the first element is null.
            return Optional.fromNullable(Iterables.getFirst(sysAdmins, null));
        }
        return Optional.absent();
    }
}
