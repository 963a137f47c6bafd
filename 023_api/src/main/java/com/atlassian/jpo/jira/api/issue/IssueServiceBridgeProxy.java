package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link IssueServiceBridge}.
 */
public interface IssueServiceBridgeProxy extends VersionProxy<IssueServiceBridge>
{
}
