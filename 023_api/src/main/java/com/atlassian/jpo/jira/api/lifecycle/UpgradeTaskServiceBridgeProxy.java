/*
 * Types a VersionProxy to UpgradeTaskServiceBridge for injection by interface.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.VersionProxy;

public interface UpgradeTaskServiceBridgeProxy extends VersionProxy<UpgradeTaskServiceBridge>
{
}
