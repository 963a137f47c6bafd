/*
 * Type for injecting the version-selected SubtaskManagerBridge through get().
 */
package com.atlassian.jpo.jira.api.issue;

import com.atlassian.jpo.apis.VersionProxy;

public interface SubtaskManagerBridgeProxy extends VersionProxy<SubtaskManagerBridge>
{
}
