/*
 * Declares no members; it fixes VersionProxy's type to IssueLabelServiceBridge.
 */
package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jpo.apis.VersionProxy;

public interface IssueLabelServiceBridgeProxy extends VersionProxy<IssueLabelServiceBridge> {
}
