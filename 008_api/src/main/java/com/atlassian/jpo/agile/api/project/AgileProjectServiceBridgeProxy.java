package com.atlassian.jpo.agile.api.project;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileProjectServiceBridge (API for bridging the project service) selected by GH version
 */
public interface AgileProjectServiceBridgeProxy extends AgileVersionProxy<AgileProjectServiceBridge>
{
}
