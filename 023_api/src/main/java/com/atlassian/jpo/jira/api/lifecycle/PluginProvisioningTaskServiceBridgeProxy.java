/*
 * Types a VersionProxy to PluginProvisioningTaskServiceBridge for injection by interface.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.VersionProxy;

public interface PluginProvisioningTaskServiceBridgeProxy extends VersionProxy<PluginProvisioningTaskServiceBridge>
{
}
