/*
 * Typed VersionProxy whose get() returns an IssueManagerBridge for this host.
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

public interface IssueManagerBridgeProxy extends VersionProxy<IssueManagerBridge>
{
}
