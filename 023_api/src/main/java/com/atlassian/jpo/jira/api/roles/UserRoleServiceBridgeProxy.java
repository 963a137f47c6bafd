/*
 * Declares no members and binds VersionProxy to UserRoleServiceBridge.
 * DefaultUserRoleServiceBridgeProxy implements it.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jpo.apis.VersionProxy;

public interface UserRoleServiceBridgeProxy extends VersionProxy<UserRoleServiceBridge> {
}
