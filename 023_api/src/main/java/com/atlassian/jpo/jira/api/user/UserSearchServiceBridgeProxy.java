/*
 * Declares no members and binds VersionProxy to UserSearchServiceBridge.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.apis.VersionProxy;

public interface UserSearchServiceBridgeProxy extends VersionProxy<UserSearchServiceBridge> {
}
