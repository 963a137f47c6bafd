package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link VersionServiceBridge}.
 */
public interface VersionServiceBridgeProxy extends VersionProxy<VersionServiceBridge>
{
}
