package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link IssueManagerBridge}.
 */
public interface IssueManagerBridgeProxy extends VersionProxy<IssueManagerBridge>
{
}
