package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileEpicLinkManagerServiceBridge (API for bridging the EpicLinkManagerService) selected by GH version
 */
public interface AgileEpicLinkManagerServiceBridgeProxy extends AgileVersionProxy<AgileEpicLinkManagerServiceBridge>
{
}
