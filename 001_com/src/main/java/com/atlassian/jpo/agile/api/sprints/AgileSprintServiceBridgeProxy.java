/*
 * Lets callers obtain the sprint bridge that matches the installed Agile version.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionProxy;

public interface AgileSprintServiceBridgeProxy extends AgileVersionProxy<AgileSprintServiceBridge>
{
}
