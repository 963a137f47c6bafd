/*
 * Role bridge for Jira versions below 7.0: it reports the renaissance feature as off and treats
 * every user as holding the software role without any lookup.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.roles.UserRoleServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class UserRoleServiceBridge63 implements UserRoleServiceBridge {

    @Override
    public boolean isRenaissanceEnabled() {
        return false;
    }

    @Override
    public boolean hasSoftwareRole(ApplicationUser user) {
        return true;
    }
}
