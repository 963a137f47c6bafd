/*
 * User role checks for version 7.0 and later, using ApplicationAuthorizationService looked up from
 * ComponentAccessor on each call rather than injected. isRenaissanceEnabled reports whether
 * application roles are enabled, and hasSoftwareRole checks the user's access to the jira-software
 * application only when they are.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.application.api.ApplicationKey;
import com.atlassian.jira.application.ApplicationAuthorizationService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.roles.UserRoleServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class UserRoleServiceBridge70 implements UserRoleServiceBridge {

	@Override
	public boolean isRenaissanceEnabled() {
		ApplicationAuthorizationService applicationAuthorizationService = ComponentAccessor.getComponent(ApplicationAuthorizationService.class);
		boolean retVal = applicationAuthorizationService.rolesEnabled();
		return retVal;
	}

	@Override
	public boolean hasSoftwareRole(ApplicationUser user) {
		ApplicationAuthorizationService applicationAuthorizationService = ComponentAccessor.getComponent(ApplicationAuthorizationService.class);
		if (applicationAuthorizationService.rolesEnabled()) {
			ApplicationKey SOFTWARE_KEY = ApplicationKey.valueOf("jira-software");
			boolean retVal = applicationAuthorizationService.canUseApplication(user, SOFTWARE_KEY);
			return retVal;
		}
		return true;
	}
}
