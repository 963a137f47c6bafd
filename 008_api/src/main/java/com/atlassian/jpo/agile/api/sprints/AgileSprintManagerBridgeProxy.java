/*
 * Gives proxies for AgileSprintManagerBridge their own interface type, matching the sprint issue
 * service proxy.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileSprintManagerBridgeProxy extends AgileVersionProxy<AgileSprintManagerBridge>
{
}
