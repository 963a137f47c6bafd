package com.atlassian.jpo.jira.api.group;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link GroupManagerBridge}.
 */
public interface GroupManagerBridgeProxy extends VersionProxy<GroupManagerBridge>
{
}
