/*
 * Typed VersionProxy whose get() returns a VersionServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.apis.VersionProxy;

public interface VersionServiceBridgeProxy extends VersionProxy<VersionServiceBridge>
{
}
