/*
 * Typed VersionProxy whose get() returns a SearchServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.search;

import com.atlassian.jpo.apis.VersionProxy;

public interface SearchServiceBridgeProxy extends VersionProxy<SearchServiceBridge>
{
}
