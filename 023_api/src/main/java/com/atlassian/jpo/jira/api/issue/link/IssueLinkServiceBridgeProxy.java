/*
 * Typed VersionProxy whose get() returns an IssueLinkServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.issue.link;

import com.atlassian.jpo.apis.VersionProxy;

public interface IssueLinkServiceBridgeProxy extends VersionProxy<IssueLinkServiceBridge>
{
}
