/*
 * Typed VersionProxy whose get() returns a LoginServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jpo.apis.VersionProxy;

public interface LoginServiceBridgeProxy extends VersionProxy<LoginServiceBridge>
{
}
