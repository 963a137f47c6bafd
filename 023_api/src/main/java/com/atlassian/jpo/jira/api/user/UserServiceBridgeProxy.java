/*
 * Typed VersionProxy whose get() returns a UserServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.apis.VersionProxy;

public interface UserServiceBridgeProxy extends VersionProxy<UserServiceBridge>
{
}
