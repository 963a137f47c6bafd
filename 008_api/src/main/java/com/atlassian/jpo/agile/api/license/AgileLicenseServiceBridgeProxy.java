package com.atlassian.jpo.agile.api.license;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileLicenseServiceBridge (API for bridging the license service) selected by GH version
 */
public interface AgileLicenseServiceBridgeProxy extends AgileVersionProxy<AgileLicenseServiceBridge>
{
}
