package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

/**
 * Version-aware access to the {@link IssueHelperBridge}.
 */
public interface IssueHelperBridgeProxy extends VersionProxy<IssueHelperBridge>
{
}
