/*
 * Types a VersionProxy to LicenseServiceBridge for injection by interface.
 */
package com.atlassian.jpo.jira.api.license;

import com.atlassian.jpo.apis.VersionProxy;

public interface LicenseServiceBridgeProxy extends VersionProxy<LicenseServiceBridge>
{
}
