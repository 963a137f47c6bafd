package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link IssueLinkServiceBridge}.
 */
public interface IssueLinkServiceBridgeProxy extends VersionProxy<IssueLinkServiceBridge>
{
}
