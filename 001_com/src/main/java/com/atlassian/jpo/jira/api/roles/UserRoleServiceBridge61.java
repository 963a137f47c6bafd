/*
 * User role checks for versions below 7.0: role support is reported as disabled, and every user
 * passed in, including null, is treated as holding the software role.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.roles.UserRoleServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class UserRoleServiceBridge61 implements UserRoleServiceBridge {

	@Override
	public boolean isRenaissanceEnabled() {
		return false;
	}

	@Override
	public boolean hasSoftwareRole(ApplicationUser user) {
		return true;
	}
}
