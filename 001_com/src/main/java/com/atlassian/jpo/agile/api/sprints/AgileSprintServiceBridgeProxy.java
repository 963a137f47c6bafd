package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

/**
 * Proxy for the AgileSprintServiceBridge selected by GH version
 */
public interface AgileSprintServiceBridgeProxy extends AgileVersionProxy<AgileSprintServiceBridge>
{
}
