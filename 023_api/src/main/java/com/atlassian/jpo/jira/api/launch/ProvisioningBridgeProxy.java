/*
 * Narrows VersionProxy to ProvisioningBridge and declares no members of its own.
 */
package com.atlassian.jpo.jira.api.launch;

import com.atlassian.jpo.apis.VersionProxy;

public interface ProvisioningBridgeProxy extends VersionProxy<ProvisioningBridge>
{
}
