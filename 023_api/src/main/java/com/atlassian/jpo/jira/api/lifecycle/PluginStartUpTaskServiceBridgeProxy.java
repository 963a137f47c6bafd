/*
 * Types a VersionProxy to PluginStartUpTaskServiceBridge for injection by interface.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.VersionProxy;

public interface PluginStartUpTaskServiceBridgeProxy extends VersionProxy<PluginStartUpTaskServiceBridge>
{
}
