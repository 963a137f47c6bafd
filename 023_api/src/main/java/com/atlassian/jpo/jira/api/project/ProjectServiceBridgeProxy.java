package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link ProjectServiceBridge}.
 */
public interface ProjectServiceBridgeProxy extends VersionProxy<ProjectServiceBridge>
{
}
