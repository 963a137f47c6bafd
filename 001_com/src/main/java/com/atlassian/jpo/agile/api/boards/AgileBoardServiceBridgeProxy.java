package com.atlassian.jpo.agile.api.boards;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileBoardServiceBridge selected by GH version
 */
public interface AgileBoardServiceBridgeProxy extends AgileVersionProxy<AgileBoardServiceBridge>
{
}
