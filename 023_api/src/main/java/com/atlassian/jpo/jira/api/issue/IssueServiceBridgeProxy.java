/*
 * Typed VersionProxy whose get() returns an IssueServiceBridge for this host.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

public interface IssueServiceBridgeProxy extends VersionProxy<IssueServiceBridge>
{
}
