package com.atlassian.jpo.jira.api.search;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link SearchServiceBridge}.
 */
public interface SearchServiceBridgeProxy extends VersionProxy<SearchServiceBridge>
{
}
