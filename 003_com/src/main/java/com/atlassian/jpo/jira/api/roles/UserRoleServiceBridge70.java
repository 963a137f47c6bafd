/*
 * Role bridge for Jira 7.0 and later: it reports the renaissance feature as on and checks the
 * software role by asking Jira's application authorization service whether the user may use the
 * application keyed jira-software.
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
public class UserRoleServiceBridge70 implements UserRoleServiceBridge  {

    @Override
    public boolean isRenaissanceEnabled() {
        return true;
    }

    @Override
    public boolean hasSoftwareRole(ApplicationUser user) {
        // The service is fetched from the static component accessor on every call, not held in a
        // field.
        ApplicationAuthorizationService applicationAuthorizationService = ComponentAccessor.getComponent(ApplicationAuthorizationService.class);

        ApplicationKey SOFTWARE_KEY = ApplicationKey.valueOf("jira-software");
        boolean retVal = applicationAuthorizationService.canUseApplication(user, SOFTWARE_KEY);

        return retVal;
    }
}
