package com.atlassian.jpo.jira.api.project;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link ProjectManagerBridge}.
 */
public interface ProjectManagerBridgeProxy extends VersionProxy<ProjectManagerBridge>
{
}
