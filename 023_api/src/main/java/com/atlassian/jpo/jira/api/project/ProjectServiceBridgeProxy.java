/*
 * Typed VersionProxy whose get() returns a ProjectServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.apis.VersionProxy;

public interface ProjectServiceBridgeProxy extends VersionProxy<ProjectServiceBridge>
{
}
