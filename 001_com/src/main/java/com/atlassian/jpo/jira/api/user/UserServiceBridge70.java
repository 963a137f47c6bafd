/*
 * User management bridge for version 7.0 and later that hands each call to the injected
 * UserService, passing ApplicationUser directly. When application roles are enabled, creation also
 * adds the new user, through the injected GroupManager, to the default groups of the core
 * application. The validate methods produce the result objects that the create and remove methods
 * take.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.application.ApplicationAuthorizationService;
import com.atlassian.jira.application.ApplicationKeys;
import com.atlassian.jira.application.ApplicationRoleManager;
import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge compatible with JIRA 7.0 and above.
 *
 */
@Component("com.atlassian.jpo.jira.api.user.UserServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class UserServiceBridge70 implements UserServiceBridge {

	private final UserService userService;
	private final GroupManager groupManager;

	@Autowired
	public UserServiceBridge70(UserService userService, GroupManager groupManager) {
		this.userService = userService;
		this.groupManager = groupManager;
	}

	@Override
	public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException {
		// The user is created first. A PermissionException or CreateException leaves the method
		// before any group work, so groups are only changed for a user the service actually
		// returned.
		ApplicationUser user =  userService.createUserNoNotification(result);

		ApplicationAuthorizationService applicationAuthorizationService = ComponentAccessor.getComponent(ApplicationAuthorizationService.class);
		boolean renaissance = applicationAuthorizationService.rolesEnabled();
		// With roles disabled, no groups are touched. With roles enabled, the user joins each
		// default group of ApplicationKeys.CORE; for example, two default groups give two
		// addUserToGroup calls.
		if (renaissance) {
			ApplicationRoleManager applicationRoleManager = ComponentAccessor.getComponent(ApplicationRoleManager.class);
			Set<Group> defaultGroups = applicationRoleManager.getDefaultGroups(ApplicationKeys.CORE);
			for (Group defaultGroup : defaultGroups) {
				// Each group is tried on its own, so one failed addition does not stop the
				// remaining groups or change the returned user.
				try {
					groupManager.addUserToGroup(user, defaultGroup);
				} catch (Exception e) {
					// Failing to add the user to a default group does not abort the user creation.
					e.printStackTrace();
				}
			}
		}

		return user;
	}


	@Override
	public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password, String confirmPassword, String email, String fullname) {
		return userService.validateCreateUserForSetup(loggedInUser, username, password, confirmPassword, email, fullname);
	}

	@Override
	public UserService.DeleteUserValidationResult validateDeleteUser(ApplicationUser loggedInUser, String username) {
		return userService.validateDeleteUser(loggedInUser, username);
	}

	@Override
	public void removeUser(ApplicationUser loggedInUser, UserService.DeleteUserValidationResult result) {
		userService.removeUser(loggedInUser, result);
	}
}
