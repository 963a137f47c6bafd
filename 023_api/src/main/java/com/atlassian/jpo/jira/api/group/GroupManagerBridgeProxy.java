/*
 * Typed VersionProxy whose get() returns a GroupManagerBridge for this host.
 */
package com.atlassian.jpo.jira.api.group;

import com.atlassian.jpo.apis.VersionProxy;

public interface GroupManagerBridgeProxy extends VersionProxy<GroupManagerBridge>
{
}
