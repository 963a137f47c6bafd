/*
 * Typed VersionProxy whose get() returns a ProjectManagerBridge for this host.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.apis.VersionProxy;

public interface ProjectManagerBridgeProxy extends VersionProxy<ProjectManagerBridge>
{
}
