/*
 * User management bridge for versions below 7.0 that hands each call to the injected UserService.
 * Creation and setup validation convert between ApplicationUser and directory User through
 * ApplicationUsers. Delete validation and removal pass the ApplicationUser straight through. Each
 * validate method produces the result object that the matching create or remove call takes.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jira.bc.user.UserService;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.exception.PermissionException;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge compatible with JIRA versions prior to 7.0.
 *
 */
@Component("com.atlassian.jpo.jira.api.user.UserServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class UserServiceBridge61 implements UserServiceBridge {

	private final UserService userService;

	@Autowired
	public UserServiceBridge61(UserService userService) {
		this.userService = userService;
	}

	@Override
	public ApplicationUser createUserNoNotification(UserService.CreateUserValidationResult result) throws PermissionException, CreateException {
		// The directory User returned by the service is wrapped back into an ApplicationUser, so
		// callers get the same return type as on 7.0 and later.
		return ApplicationUsers.from(userService.createUserNoNotification(result));
	}

	@Override
	public UserService.CreateUserValidationResult validateCreateUserForSetup(ApplicationUser loggedInUser, String username, String password, String confirmPassword, String email, String fullname) {
		return userService.validateCreateUserForSetup(ApplicationUsers.toDirectoryUser(loggedInUser), username, password, confirmPassword, email, fullname);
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
